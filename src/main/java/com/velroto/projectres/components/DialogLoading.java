/*
 * Non-cancelable loading dialog that shows a looping animated image and an optional tip text.
 * newInstanceShow passes the tip through the fragment arguments, while the show overloads create a
 * bare instance; all of them use the tag "Loading". onCreateDialog builds the window with ctx,
 * which BaseDialogFragment fills in onAttach before the dialog is created.
 */
package com.velroto.projectres.components;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velroto.projectres.R;

/**
 * 加载中
 */
public class DialogLoading extends BaseDialogFragment {
    /**
     * Hides the base TAG, so the inherited show(FragmentManager, tag) removes an earlier "Loading"
     * fragment and a second call replaces the first dialog rather than stacking on it.
     */
    public static final String TAG = "Loading";


    public DialogLoading() {

    }

    private static DialogLoading newInstance() {
        return new DialogLoading();
    }

    public static DialogLoading newInstanceShow(FragmentManager fragmentManager, String tipText) {
        Bundle args = new Bundle();
        DialogLoading fragment = new DialogLoading();
        args.putString("tipText", tipText);
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
        return fragment;
    }

    public static DialogLoading show(FragmentManager fragmentManager) {
        DialogLoading allDialogInfo = newInstance();
        allDialogInfo.show(fragmentManager, TAG);
        return allDialogInfo;
    }

    /**
     * This overload calls DialogFragment.show(FragmentTransaction, String), which
     * BaseDialogFragment does not override, so no earlier "Loading" fragment is removed.
     */
    public static DialogLoading show(FragmentTransaction transaction) {
        DialogLoading allDialogInfo = newInstance();
        allDialogInfo.show(transaction, TAG);
        return allDialogInfo;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Together with setCanceledOnTouchOutside(false), this blocks both the back key and
        // outside touches, so only a dismiss call from code closes the dialog.
        setCancelable(false);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(ctx, R.style.DialogLoading);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_loading);
        Bundle args = getArguments();
        // Instances made by the show overloads have no arguments, so tv_loading keeps the text
        // from the layout.
        if (args != null) {
            String tipText = args.getString("tipText");
            TextView tvTipText = window.findViewById(R.id.tv_loading);
            tvTipText.setText(tipText);
        }
        ImageView ivLoading = window.findViewById(R.id.iv_loading);
        Animation loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        // INFINITE repetition keeps the image animating until the dialog is dismissed.
        loadingAnim.setRepeatCount(Animation.INFINITE);
        ivLoading.startAnimation(loadingAnim);
        return dialog;
    }
}
