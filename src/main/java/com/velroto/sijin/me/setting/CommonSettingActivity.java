/*
 * Runs the general settings screen: a message-notification switch, a cache-size readout with a
 * clear action, and a chat-history clear action. The switch shows the stored notification
 * preference, and a tap asks the NIMClient MixPushService for the opposite state. The switch, the
 * stored preference and the NIMClient notification toggle all take the new state only on success
 * or on failure code 2. The cache readout sums four directories once in onCreate.
 */
package com.velroto.sijin.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.netease.config.UserPreferences;
import com.velroto.sijin.utils.component.CommonItemNew;

public class CommonSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivSwitch;
    private LinearLayout llSwitch;
    private CommonItemNew itemClearCache;

    public static void start(Context context) {
        Intent starter = new Intent(context, CommonSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);

        initView();
        initCacheSize();

        // A selected switch stands for notifications on; it starts from the stored preference, not
        // from the push service.
        ivSwitch.setSelected(UserPreferences.getNotificationToggle());
    }

    private void initCacheSize() {
        long appCacheSize = FileUtils.getLength(Utils.getApp().getCacheDir());
        long appDataSize = FileUtils.getLength(Utils.getApp().getFilesDir());
        long externalAppSize = FileUtils.getLength(Utils.getApp().getExternalCacheDir());
        long pictureSelectCacheSize = FileUtils.getLength(PictureFileUtils.getDiskCacheDir(this));
        // All four sizes are added before formatting, so the row shows one total in a unit chosen
        // by ConvertUtils.
        String value = ConvertUtils.byte2FitMemorySize(appCacheSize + appDataSize + externalAppSize + pictureSelectCacheSize);
        LogUtils.eTag("CommonSettingActivity", "onCreate===" + value);
        itemClearCache.setDetail(value);
    }

    private void initView() {
        llSwitch = findViewById(R.id.ll_switch);
        ivSwitch = findViewById(R.id.iv_switch);
        llSwitch.setOnClickListener(this);

        itemClearCache = findViewById(R.id.item_clear_cache);
        itemClearCache.setOnClickListener(this);

        CommonItemNew itemClearChatHistory = findViewById(R.id.item_clear_chat_history);
        itemClearChatHistory.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_switch:
                setMessageNotify(!ivSwitch.isSelected());
                break;
            case R.id.item_clear_cache:
                // Empties Glide's cache, the internal cache and files directories, the external
                // cache and the picture selector cache. The files directory is counted in the size
                // shown, so it is cleared here too.
                GlideUtils.clearCache(this);
                CleanUtils.cleanInternalCache();
                CleanUtils.cleanInternalFiles();
                CleanUtils.cleanExternalCache();
                PictureFileUtils.deleteAllCacheDirFile(this);
                ToastUtils.showLong(R.string.clear_success);
                // The detail is set to "0KB" directly rather than measured again.
                itemClearCache.setDetail("0KB");
                break;
            case R.id.item_clear_chat_history:
                // Clears the NIMClient message database. The toast shows right after the call,
                // without waiting for any result callback.
                NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                ToastUtils.showLong(R.string.clear_msg_history_success);
                break;
        }
    }

    boolean canClick = true;

    /**
     * checkState is the requested state, which is the opposite of the switch at the moment of the
     * tap.
     */
    private void setMessageNotify(final boolean checkState) {
        NIMClient.getService(MixPushService.class).enable(checkState).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtils.showLong(R.string.user_info_update_success);
                ivSwitch.setSelected(checkState);
                setToggleNotification(checkState);
            }

            @Override
            public void onFailed(int code) {
                // Any failure first puts the switch back to its state before the tap. Code 2 then
                // applies the requested state anyway, 416 shows the too-frequent message, and any
                // other code shows a failure message.
                ivSwitch.setSelected(!checkState);
                if (code == 2) {
                    ivSwitch.setSelected(checkState);
                    setToggleNotification(checkState);
                } else if (code == 416) {
                    ToastUtils.showLong(R.string.operation_too_frequent);
                } else {
                    ToastUtils.showLong(R.string.user_info_update_failed);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception only shows the failure message and leaves the switch as it was.
                ToastUtils.showLong(R.string.user_info_update_failed);
            }
        });
    }

    private void setToggleNotification(boolean checkState) {
        try {
            // The preference is saved before NIMClient is toggled. If the toggle throws, the saved
            // value stays changed and the error is only printed.
            UserPreferences.setNotificationToggle(checkState);
            NIMClient.toggleNotification(checkState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
