/*
 * Builds the about screen with three rows: a service row that copies a fixed string to the
 * clipboard, a row showing the installed version name, and a check-update row. Tapping
 * check-update asks DialogUpdateApp for a result. It then either opens the update dialog with the
 * returned download link or shows a long toast when there is nothing to install.
 */
package com.velroto.sijin.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.dialog.DialogUpdateApp;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonItemNew;

public class AboutAppActivity extends BaseActivity  {

    private CommonItemNew itemCheckUpdate;

    public static void start(Context context) {
        Intent starter = new Intent(context, AboutAppActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        CommonItemNew itemService = findViewById(R.id.item_service);
        itemService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppUtils.copyToClipboard(AboutAppActivity.this, "sample_service");
            }
        });

        CommonItemNew itemNowVersion = findViewById(R.id.item_now_version);
        // The detail text is the installed version name with a leading "v", so a version name of
        // 1.2.0 shows as v1.2.0.
        itemNowVersion.setDetail("v" + AppUtils.getAppVersionName());

        itemCheckUpdate = findViewById(R.id.item_check_update);
        itemCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two outcome callbacks are handled here; the effect of the trailing true
                // argument is decided inside checkUpdate.
                DialogUpdateApp.checkUpdate(new DialogUpdateApp.OnUpdateListener() {
                    @Override
                    public void onUpdate(String downLoadUrl) {
                        DialogUpdateApp.showUpdateDialog(getSupportFragmentManager(), downLoadUrl);
                    }

                    @Override
                    public void onIgnore() {
                        ToastUtils.showLong("您使用的版本已经是最新的了哦!");
                    }
                }, true);
            }
        });
    }
}
