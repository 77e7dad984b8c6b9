/*
 * Bottom-sheet dialog offering two ways to add a student, manual entry or QR code, each forwarded
 * to the OnClickListener registered through setOnClickListener. onCreateDialog builds the Dialog
 * itself, with DialogCommon style and dialog_add_student_type as content, and wires the buttons.
 * onStart then pins the window to the bottom at full width.
 */
package com.velroto.sijin.me.organization.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;

public class DialogAddStudent extends BaseDialogFragment {

    /**
     * Fragment tag passed by show(fm), which can be used to find the shown dialog in the
     * FragmentManager.
     */
    public static String TAG = "dialog_add_student";

    public static DialogAddStudent newInstance() {

        Bundle args = new Bundle();

        DialogAddStudent fragment = new DialogAddStudent();
        fragment.setArguments(args);
        return fragment;
    }

    public DialogAddStudent show(FragmentManager fm) {
        show(fm, TAG);
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns the Dialog built in onCreateDialog, so these attributes apply to
        // that window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private OnClickListener clickListener;

    /**
     * Returns this so the call can be chained with newInstance() and show(fm). It may also be
     * called after show, because a click reads the field only when it happens.
     */
    public DialogAddStudent setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(ctx, R.style.DialogCommon);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_add_student_type);
        // Tapping the ll_bg area closes the dialog without calling the listener.
        window.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.ll_input_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap does nothing and the dialog stays open. With one, the
                // callback runs before dismiss().
                if (null != clickListener) {
                    clickListener.onInputAddClick();
                    dismiss();
                }
            }
        });
        window.findViewById(R.id.ll_qrcode_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order for the QR code option: onQrcodeAddClick() runs first, then
                // dismiss().
                if (null != clickListener) {
                    clickListener.onQrcodeAddClick();
                    dismiss();
                }
            }
        });
        return dialog;
    }

    public interface OnClickListener {
        /**
         * 手动添加
         */
        void onInputAddClick();

        /**
         * 二维码添加
         */
        void onQrcodeAddClick();
    }
}
