/*
 * A tip dialog fragment configured through chained setters after show() returns, then built in
 * onCreateDialog from the stored fields. show creates an instance with an empty Bundle and commits
 * it to the FragmentManager. The setters only change fields, so they must run before
 * onCreateDialog does. Any text left empty, and any marker value left at its default, keeps the
 * layout's own content. Both buttons dismiss before calling back, and the window fills the screen
 * width and cannot be cancelled by the back key or an outside touch.
 */
package com.velroto.sijin.utils.component;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;

public class CommonTipDialog extends BaseDialogFragment {


    public static String TAG = "common_tip_dialog";
    public static int TYPE_SINGLE_BTN=1;
    public static int TYPE_TWO_BTN=2;

    private OnClickListener clickListener;
    private String rightText;
    private String leftText;
    private String descText;
    private String imageUrl;
    private String titleText;
    /**
     * Any value other than TYPE_SINGLE_BTN shows both buttons.
     */
    private int type=TYPE_TWO_BTN;
    /**
     * -1 means keep the layout's color; opaque white is also -1 as a color int, so passing white
     * leaves the layout color.
     */
    private int rightTextColor=-1;
    /**
     * -1 means no icon, which hides iv_dialog.
     */
    private int resourceId=-1;
    /**
     * -100 means keep the layout's gravity; any other value, such as Gravity.CENTER, is applied to
     * the description.
     */
    private int descGravity=-100;

    /**
     * Private, so callers create dialogs only through show.
     */
    private static CommonTipDialog newInstance() {
        Bundle args = new Bundle();
        CommonTipDialog fragment = new CommonTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the shown dialog so the setters can be chained on it.
     */
    public static CommonTipDialog show(FragmentManager supportFragmentManager) {
        CommonTipDialog dialog = CommonTipDialog.newInstance();
        dialog.show(supportFragmentManager, TAG);
        return dialog;
    }

    /**
     * 按钮样式
     */
    public CommonTipDialog setBtnType(int type) {
        LogUtils.eTag("CommonTipDialog","setImgResource===");
        this.type = type;
        return this;
    }

    public CommonTipDialog setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * 设置顶部图标资源id
     */
    public CommonTipDialog setImgResource(int resourceId) {
        this.resourceId=resourceId;
        return this;
    }

    /**
     * 设置右边按钮的字体颜色
     */
    public CommonTipDialog setRightTextColor(int  rightTextColor) {
        this.rightTextColor=rightTextColor;
        return this;
    }

    public CommonTipDialog setRightText(String rightText) {
        this.rightText=rightText;
        return this;
    }

    public CommonTipDialog setTitle(String titleText) {
        this.titleText=titleText;
        return this;
    }

    /**
     * 设置左边按钮文字
     */
    public CommonTipDialog setLeftText(String leftText) {
        this.leftText=leftText;
        return this;
    }

    /**
     * 设置顶部的图片
     */
    public CommonTipDialog setImageUrl(String imageUrl) {
        this.imageUrl=imageUrl;
        return this;
    }

    /**
     * 设置描述的文本
     */
    public CommonTipDialog setDescText(String descText) {
        this.descText=descText;
        return this;
    }

    /**
     * 设置描述的文本
     */
    public CommonTipDialog setDescText(int resId) {
        // Resolves the string resource when called, not when the dialog is built.
        this.descText=StringUtils.getString(resId);
        return this;
    }

    /**
     * 设置描述的文字对齐方式
     */
    public CommonTipDialog setDescGravity(int descGravity) {
        this.descGravity = descGravity;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.eTag("CommonTipDialog","onStart===");
        // Runs once the dialog exists, widening its window to match the screen width;
        // setCancelable(false) also blocks dismissal by the back key.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LogUtils.eTag("CommonTipDialog","onCreateDialog===");
        Dialog baseDialog = new Dialog(ctx, R.style.DialogCommon);
        // Together with setCancelable(false) in onStart, this leaves the two buttons as the only
        // way to close the dialog.
        baseDialog.setCanceledOnTouchOutside(false);
        Window window = baseDialog.getWindow();
        window.setContentView(R.layout.dialog_common_tip);
        TextView tvTitle = window.findViewById(R.id.tv_tip_title);
        ImageView ivDialog = window.findViewById(R.id.iv_dialog);
        TextView tvDetail = window.findViewById(R.id.tv_tip_detail);
        TextView tvLeft = window.findViewById(R.id.tv_left);
        TextView tvRight = window.findViewById(R.id.tv_right);
        ImageView ivPic = window.findViewById(R.id.iv_pic);
        if(type==TYPE_SINGLE_BTN){
            tvLeft.setVisibility(View.GONE);
            // In single-button mode the left button is hidden and the right one is inset by
            // sw_72dp on both sides.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRight.getLayoutParams();
            layoutParams.leftMargin=getResources().getDimensionPixelSize(R.dimen.sw_72dp);
            layoutParams.rightMargin=getResources().getDimensionPixelSize(R.dimen.sw_72dp);
            tvRight.setLayoutParams(layoutParams);
        }else{
            tvLeft.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(imageUrl)){
            ivPic.setVisibility(View.GONE);
        }else{
            ivPic.setVisibility(View.VISIBLE);
            // Glide is tied to this fragment, so the image request follows the fragment's
            // lifecycle.
            Glide.with(this)
                    .load(imageUrl)
                    .into(ivPic);
        }
        // Without setImgResource the top icon is hidden rather than left at the layout's image.
        if(resourceId!=-1){
            ivDialog.setImageResource(resourceId);
        }else{
            ivDialog.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(rightText)){
            tvRight.setText(rightText);
        }
        if(!TextUtils.isEmpty(leftText)){
            tvLeft.setText(leftText);
        }
        if(!TextUtils.isEmpty(descText)){
            tvDetail.setText(descText);
        }
        if(descGravity!=-100){
            tvDetail.setGravity(descGravity);
        }
        if(!TextUtils.isEmpty(titleText)){
            tvTitle.setText(titleText);
        }
        if(rightTextColor!=-1){
            tvRight.setTextColor(rightTextColor);
        }
        // Dismisses first, then calls back, so the callback runs with the dialog already closing.
        tvRight.setOnClickListener(v -> {
            dismiss();
            if(clickListener!=null){
                clickListener.onRightClick();
            }
        });
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if(clickListener!=null){
                clickListener.onLeftClick();
            }
        });
        return baseDialog;
    }


    public interface OnClickListener{
        void onLeftClick();
        void onRightClick();
    }

}
