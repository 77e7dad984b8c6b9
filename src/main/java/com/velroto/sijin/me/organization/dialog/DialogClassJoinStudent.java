/*
 * Bottom-sheet dialog offering two ways to add a student to a class, online or by QR code, with
 * the choice passed to the OnClickListener set by setOnClickListener. onCreateDialog supplies a
 * Dialog with DialogCommon style and dialog_class_join_student_type as content. onStart then
 * stretches its window to full width and anchors it at the bottom.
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

/**
 * 添加学生弹窗
 */
public class DialogClassJoinStudent extends BaseDialogFragment {

    /**
     * Fragment tag passed by show(fm), which can be used to find the shown dialog in the
     * FragmentManager.
     */
    public static String TAG = "dialog_class_join_student";

    public static DialogClassJoinStudent newInstance() {

        Bundle args = new Bundle();

        DialogClassJoinStudent fragment = new DialogClassJoinStudent();
        fragment.setArguments(args);
        return fragment;
    }

    public DialogClassJoinStudent show(FragmentManager fm) {
        show(fm, TAG);
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns the Dialog built in onCreateDialog, so the bottom gravity and full
        // width apply to that window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private OnClickListener clickListener;

    /**
     * Chainable after newInstance() and show(fm). A click reads the field only when it happens, so
     * setting it after show still works.
     */
    public DialogClassJoinStudent setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(ctx, R.style.DialogCommon);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_class_join_student_type);
        // Tapping ll_bg closes the dialog and sends no callback.
        window.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.ll_online_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs first, then dismiss(). If no listener is set, the tap is
                // ignored and the dialog stays open.
                if (null != clickListener) {
                    clickListener.onOnlineAdd();
                    dismiss();
                }
            }
        });
        window.findViewById(R.id.ll_qrcode_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order for the QR code option: onQRCodeAddClick() runs first, then
                // dismiss().
                if (null != clickListener) {
                    clickListener.onQRCodeAddClick();
                    dismiss();
                }
            }
        });
        return dialog;
    }

    public interface OnClickListener {
        /**
         * 在线添加
         */
        void onOnlineAdd();

        /**
         * 二维码添加
         */
        void onQRCodeAddClick();
    }
}
