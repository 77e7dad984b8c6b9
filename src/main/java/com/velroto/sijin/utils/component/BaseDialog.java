/*
 * Dialog subclass whose static showDialog builds, shows and returns a loading dialog; the caller
 * keeps the returned instance to dismiss it. The dialog uses the DialogLoading style and the
 * dialog_loading layout, wraps its content, runs the loading animation on iv_loading and puts an
 * optional message in tv_loading.
 */
package com.velroto.sijin.utils.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velroto.sijin.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static BaseDialog showDialog(Context context){
        // An empty message keeps whatever text the layout gives tv_loading.
        return  showDialog(context,"");
    }

    /**
     * 显示canCancelableOnTouchOutside为false的可以取消的dialog
     * @param context
     * @param message
     * @return
     */
    public static BaseDialog showDialog(Context context, String message) {
        BaseDialog baseDialog = new BaseDialog(context, R.style.DialogLoading);
        Window window = baseDialog.getWindow();
        window.setContentView(R.layout.dialog_loading);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View loading_anim = window.findViewById(R.id.iv_loading);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        loading_anim.startAnimation(animation);

        TextView textView = window.findViewById(R.id.tv_loading);
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
        // Touches outside don't close the dialog, but the back key still cancels it, since
        // cancelable stays at the Dialog default.
        baseDialog.setCanceledOnTouchOutside(false);
        baseDialog.show();

        return baseDialog;
    }
}
