/*
 * Shows the account-security menu and routes taps on its three rows through one click handler on
 * the activity. Only the change-password row leads anywhere: it opens ChangePwdActivity with the
 * signed-in user's stored phone. The bind-phone and cancel-account rows just show a short toast.
 */
package com.velroto.sijin.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonItemNew;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    private CommonItemNew itemChangeLoginPwd, itemChangeBindPhone, itemCancellationAccount;

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountSafeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initView();
    }

    private void initView() {
        itemChangeLoginPwd = findViewById(R.id.item_change_login_pwd);
        itemChangeLoginPwd.setOnClickListener(this);
        itemChangeBindPhone = findViewById(R.id.item_change_bind_phone);
        itemChangeBindPhone.setOnClickListener(this);
        itemCancellationAccount = findViewById(R.id.item_cancellation_account);
        itemCancellationAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each row registered in initView needs a matching case here; a
        // click on an id without a case is silently ignored.
        switch (v.getId()) {
            case R.id.item_change_login_pwd:
                // The phone is passed as an intent extra and becomes the number ChangePwdActivity
                // displays and uses for every captcha and reset request.
                ChangePwdActivity.start(this, UserHelper.getUserPhone());
                break;
            case R.id.item_change_bind_phone:
                ToastUtils.showShort("暂时还不能更换手机哦");
                break;
            case R.id.item_cancellation_account:
                ToastUtils.showShort("暂时还不能注销哦");
                break;
        }
    }
}
