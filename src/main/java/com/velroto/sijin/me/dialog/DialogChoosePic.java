/*
 * Shows a bottom sheet with camera and album choices. A caller gets an instance from newInstance,
 * registers an OnClickListener, then calls show. onCreateDialog builds the dialog from
 * dialog_choose_pic with the DialogCommon style. onStart then pins the window to the bottom at
 * full width and content height. Tapping the ll_bg area only dismisses the dialog. The photo and
 * album buttons call the listener and then dismiss, but only when a listener is set; with none,
 * tapping them does nothing.
 */
package com.velroto.sijin.me.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;

/**
 * 拍照和选择图片
 */
public class DialogChoosePic extends BaseDialogFragment {
    /**
     * This is the fragment tag that show(FragmentManager) passes to the manager.
     */
    public static String TAG = "dialog_choose_pic";
    private OnClickListener clickListener;

    public static DialogChoosePic newInstance() {
        Bundle args = new Bundle();
        DialogChoosePic fragment = new DialogChoosePic();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so setOnClickListener can be chained after showing.
     */
    public DialogChoosePic show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);

        return this;
    }

    @Override
    public void onStart() {
        super.onStart();

        // By onStart the dialog from onCreateDialog exists, so its window can be sized here.
        // Layout params set before the window is shown would be overridden by the theme.
        Window window = getDialog().getWindow();
        //获取LayoutParams并设置高度和宽度
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // ctx comes from BaseDialogFragment.
        Dialog dialog = new Dialog(ctx, R.style.DialogCommon);
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_choose_pic);

        window.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.eTag("DialogChoosePic", "onFilterClick===背景");
                dialog.dismiss();

            }
        });
        window.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.eTag("DialogChoosePic", "onFilterClick===拍照");
                // Dismissal happens inside the null check, so the dialog stays open when no
                // listener was registered.
                if (clickListener != null) {
                    clickListener.onPhotoClick();
                    DialogChoosePic.this.dismiss();
                }
            }
        });
        window.findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.eTag("DialogChoosePic", "onFilterClick===相册");
                if (clickListener != null) {
                    clickListener.onAlbumClick();
                    DialogChoosePic.this.dismiss();
                }
            }
        });

        return dialog;
    }

    public interface OnClickListener {
        void onPhotoClick();

        void onAlbumClick();
    }
}
