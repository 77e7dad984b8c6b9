/*
 * Hosts the settings menu: each row opens another settings screen, shows and clears the app's
 * stored cache, or logs the user out after confirmation. onCreate binds the rows through initView
 * and hides the account-related rows and the logout button when no user is logged in. It then
 * computes the storage size shown on the clear-cache row. Clearing wipes the same areas that were
 * measured and resets the row text without measuring again. A deprecated device-token unbind
 * request that logs out on success is also kept here.
 */
package com.velroto.sijin.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.io.File;
import java.util.HashMap;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CommonItemNew ciUserInfo;
    private CommonItemNew ciAccountSafe;
    private CommonItemNew itemChangePwd;
    private CommonItemNew ciCommon;
    private CommonItemNew ciClear;
    private CommonItemNew itemAdvice;
    private CommonItemNew ciAbout;
    private TextView btnLogout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

        // Logged-out users keep only the clear-cache, advice and about rows visible.
        if (!UserHelper.isLoginState()) {
            ciUserInfo.setVisibility(View.GONE);
            ciAccountSafe.setVisibility(View.GONE);
            itemChangePwd.setVisibility(View.GONE);
            ciCommon.setVisibility(View.GONE);
            btnLogout.setVisibility(View.GONE);
        }

        // Must run after initView because it writes into ciClear.
        initCacheSize();
    }

    private void initView() {
        ciUserInfo = findViewById(R.id.item_user_info);
        ciUserInfo.setOnClickListener(this);
        ciAccountSafe = findViewById(R.id.item_account_safe);
        ciAccountSafe.setOnClickListener(this);
        itemChangePwd = findViewById(R.id.item_change_login_pwd);
        itemChangePwd.setOnClickListener(this);
        ciCommon = findViewById(R.id.item_common);
        ciCommon.setOnClickListener(this);
        ciClear = findViewById(R.id.item_clear_cache);
        ciClear.setOnClickListener(this);
        itemAdvice = findViewById(R.id.item_advice);
        itemAdvice.setOnClickListener(this);
        ciAbout = findViewById(R.id.item_about);
        ciAbout.setOnClickListener(this);
        btnLogout = findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.item_user_info:
                UserInfoSettingActivity.start(this);
                break;
            case R.id.item_account_safe:
                AccountSafeActivity.start(this);
                break;
            case R.id.item_change_login_pwd:
                // The change-password screen is opened with the stored phone number of the current
                // user.
                ChangePwdActivity.start(this, UserHelper.getUserPhone());
                break;
            case R.id.item_common:
                CommonSettingActivity.start(this);
                break;
            case R.id.item_clear_cache:
                clearCache();
                break;
            case R.id.item_advice:
                AdviceActivity.start(this);
                break;
            case R.id.item_about:
                AboutAppActivity.start(this);
                break;
            case R.id.btn_logout:
                logout();
                break;
        }
    }

    private void initCacheSize() {
        // Sums the byte lengths of the internal cache, internal files, external cache, external
        // files and the picture library's disk cache. The total is then formatted into a readable
        // size string for the row.
        String str = ConvertUtils.byte2FitMemorySize(
                FileUtils.getLength(Utils.getApp().getCacheDir()) +
                        FileUtils.getLength(Utils.getApp().getFilesDir()) +
                        FileUtils.getLength(Utils.getApp().getExternalCacheDir()) +
                        FileUtils.getLength(Utils.getApp().getExternalFilesDir(null)) +
                        FileUtils.getLength(PictureFileUtils.getDiskCacheDir(this))
        );
        LogUtils.eTag("CommonSettingActivity", "onCreate===" + str);
        ciClear.setDetail(str);
    }

    private void clearCache() {
        // Clears the Glide cache and then the same five areas summed in initCacheSize.
        // cleanInternalFiles wipes the app's internal files directory as well, not just its
        // caches.
        GlideUtils.clearCache(this);
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanInternalFiles();
        CleanUtils.cleanExternalCache();
        File externalFilesDir = Utils.getApp().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            CleanUtils.cleanCustomDir(externalFilesDir.getAbsolutePath());
        }
        PictureFileUtils.deleteAllCacheDirFile(this);
        ToastUtils.showLong(R.string.clear_success);
        // A fixed zero value is shown instead of measuring again, so data written during cleaning
        // is not reflected until the screen is created again.
        ciClear.setDetail("0KB");
    }

    private void logout() {
        // Shows a two-button confirmation. The left handler is empty, so only the right button
        // takes any action.
        CommonTipDialog.show(getSupportFragmentManager())
                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                .setDescText(getString(R.string.are_u_confirm_logout))
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Local user state is cleared before the login screen opens; this activity
                        // is not finished here.
                        UserHelper.logout();
                        LoginActivity.start(SettingActivity.this);
                    }
                });
    }

    @Deprecated
    private void unbindDeviceToken() {
        // The loading dialog covers the request and is dismissed in both callbacks.
        final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        HashMap params = new HashMap<>();
        // Sends the device token saved in SPUtils under the "deviceToken" key.
        params.put("device_token", SPUtils.getInstance().getString("deviceToken"));
        OkGoUtils.post("http://api.sample.example//api/account/v1/unbind_device_token", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                dialogLoading.dismiss();
                // Logout and the jump to login happen only after the server confirms the unbind.
                // On failure the user stays logged in and sees the server's message.
                UserHelper.logout();
                LoginActivity.start(SettingActivity.this);
            }

            @Override
            public void onFailed(int code, String desc, String json) {
                dialogLoading.dismiss();
                ToastUtils.showLong(desc);
            }
        });
    }
}
