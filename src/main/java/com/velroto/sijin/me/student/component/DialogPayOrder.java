/*
 * Shows a dialog for choosing how to pay and reports the chosen pay type to a listener the caller
 * supplies. show() builds the fragment, commits it and returns it, so the caller can chain
 * setListener. onCreateDialog inflates the layout and wires both payment rows. onStart stretches
 * the window to full width.
 */
package com.velroto.sijin.me.student.component;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import com.velroto.projectres.components.BaseDialogFragment;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BasePayActivity;

public class DialogPayOrder extends BaseDialogFragment {
    public static String TAG = "dialog_pay_order";
    private TextView tvTipTitle;
    private LinearLayout llPayWechat;
    private LinearLayout llPayAlipay;
    /**
     * Plain field that is not saved in the arguments. A fragment the system recreates starts with
     * null here, so a click then only dismisses the dialog.
     */
    private OnPayChooseListener listener;

    private static DialogPayOrder newInstance() {
        Bundle args = new Bundle();

        DialogPayOrder fragment = new DialogPayOrder();
        fragment.setArguments(args);
        return fragment;
    }

    public DialogPayOrder() {
        // Required empty public constructor
    }

    /**
     * Returns the fragment right after committing it so setListener can be chained. The listener
     * is only read on click, so setting it after show is early enough.
     */
    public static DialogPayOrder show(FragmentManager manager) {
        LogUtils.eTag("DialogPayOrder", "show===");
        DialogPayOrder fragment = DialogPayOrder.newInstance();
        fragment.show(manager, TAG);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.eTag("CommonTipDialog", "onStart===");
        // Only the width is widened to MATCH_PARENT, on every start. The height keeps whatever the
        // DialogCommon style gives.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // Lets the back key cancel the dialog. Together with setCanceledOnTouchOutside, an outside
        // tap also closes it without calling the listener.
        setCancelable(true);
    }

    public DialogPayOrder setListener(OnPayChooseListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnPayChooseListener {
        void onPay(int payType);// 1-微信，2-支付宝
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(ctx, R.style.DialogCommon);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_pay_order);
        // These lookups must come after setContentView, because that call is what puts the layout
        // into the window.
        tvTipTitle = (TextView) dialogWindow.findViewById(R.id.tv_tip_title);
        llPayAlipay = (LinearLayout) dialogWindow.findViewById(R.id.ll_pay_alipay);
        llPayWechat = (LinearLayout) dialogWindow.findViewById(R.id.ll_pay_wechat);
        llPayAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the dialog is gone whatever the listener goes on
                // to do. With a null listener the click only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onPay(BasePayActivity.PAY_TYPE_ALIPAY);
                }
            }
        });
        llPayWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the Alipay row, but reports the WeChat pay type.
                dismiss();
                if (listener != null) {
                    listener.onPay(BasePayActivity.PAY_TYPE_WECHAT);
                }
            }
        });
        return dialog;
    }
}
