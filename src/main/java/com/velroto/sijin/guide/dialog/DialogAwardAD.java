/*
 * Shows a full-width, non-cancelable ad dialog through a static show method that creates the
 * fragment and adds it under TAG. Two close controls both dismiss it, but only the text control
 * calls the optional click listener. Callers set that listener through the chainable
 * setClickListener on the instance that show returns.
 */
package com.velroto.sijin.guide.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;

/**
 * 广告弹窗
 */
public class DialogAwardAD extends BaseDialogFragment {

    public static String TAG = "dialog_award_ad";
    private OnClickListener clickListener;

    private static DialogAwardAD newInstance() {
        Bundle args = new Bundle();
        DialogAwardAD dialog = new DialogAwardAD();
        dialog.setArguments(args);
        return dialog;
    }

    public interface OnClickListener {
        void onClick();
    }

    public DialogAwardAD setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public static DialogAwardAD show(FragmentManager fm) {
        DialogAwardAD dialog = newInstance();
        dialog.show(fm, TAG);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is set in onStart because the dialog window exists by then. setCancelable(false)
        // blocks back-key dismissal, and setCanceledOnTouchOutside(false) in onCreateDialog blocks
        // dismissal by taps outside the dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(ctx, R.style.DialogCommon);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_award_ad);
        TextView tv_close = window.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then calls the listener; a null listener just closes the
                // dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }
        });
        ImageView iv_close = window.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image close control only dismisses and never notifies the listener.
                dismiss();
            }
        });
        return dialog;
    }
}
