/*
 * Wires up app start-up: onCreate stores a static context and then, in order, sets up Umeng
 * analytics and push, the utility library, the NIM instant-messaging SDK, the OkGo HTTP client and
 * the WeChat API. The IM SDK is initialised in every process with any saved account and token so
 * it can log in by itself, while push handling, UI kit and notification setup run only in the main
 * process. A static block sets the default text, colours and sizes for every SmartRefreshLayout
 * header and footer before any layout is created.
 */
package com.velroto.sijin.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.huawei.hms.support.common.ActivityMgr;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.velroto.sijin.R;
import com.velroto.sijin.guide.javabean.LoginSuccessBean;
import com.velroto.sijin.netease.DemoCache;
import com.velroto.sijin.netease.NIMInitManager;
import com.velroto.sijin.netease.NimSDKOptionConfig;
import com.velroto.sijin.netease.chatroom.ChatRoomSessionHelper;
import com.velroto.sijin.netease.config.UserPreferences;
import com.velroto.sijin.netease.contact.ContactHelper;
import com.velroto.sijin.netease.event.DemoOnlineStateContentProvider;
import com.velroto.sijin.netease.mixpush.DemoMixPushMessageHandler;
import com.velroto.sijin.netease.mixpush.DemoPushContentProvider;
import com.velroto.sijin.netease.session.NimDemoLocationProvider;
import com.velroto.sijin.netease.session.SessionHelper;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.NetLogInterceptor;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication {
    /**
     * Set first thing in onCreate; getContext returns null before that.
     */
    private static Context ctx;
    private IWXAPI api;

    //资源Context
    public static Context getContext() {
        return ctx;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        //关闭log开关,普通用户关闭log输出
        LogUtils.getConfig().setLogSwitch(false);
        initUMeng();
        Utils.init(this);
        initNim();
        initOkGo();
        initWechatSdk();

    }


    /**
     * 初始化网易云通信
     */
    private void initNim() {
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        DemoCache.setContext(this);
        // A null LoginInfo from getLoginInfo means the SDK starts without logging in by itself.
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // Application.onCreate runs in every process of the app, so UI and service setup is
        // limited to the main process.
        if (NIMUtil.isMainProcess(this)) {
            // 注册混合推送内容类
            NIMPushClient.registerMixPushMessageHandler(new DemoMixPushMessageHandler());
            // 注意：以下操作必须在主进程中进行
            // 1、UI相关初始化操作
            // 2、相关Service调用
            // 初始化拼音
            PinYin.init(this);
            PinYin.validate();
            // 初始化UIKit模块
            initUIKit();
            // 监听华为推送sdk的activity的生命周期
            ActivityMgr.INST.init(this);
            // 初始化消息提醒配置
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            // 云信sdk相关业务初始化
            NIMInitManager.getInstance().init(true);
        }
    }

    private LoginInfo getLoginInfo() {
        LoginSuccessBean loginInfoBean = UserHelper.getLoginInfo();
        LogUtils.eTag("MyApplication", "getLoginInfo===" + loginInfoBean.toString());
        String account = loginInfoBean.getAccid();
        String token = loginInfoBean.getIm_token();
        // Both accid and im_token must be non-empty. The account is lower-cased for DemoCache,
        // while LoginInfo keeps the original case, e.g. "AbC" is cached as "abc" but logs in as
        // "AbC".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            LogUtils.eTag("MyApplication", "getLoginInfo===有登录信息,自动登录");
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            LogUtils.eTag("MyApplication", "getLoginInfo===没有登录信息");
            return null;
        }
    }

    private void initUIKit() {
        // 初始化，使用 uikit 默认的用户信息提供者
        UIKitOptions uiKitOptions = new UIKitOptions();
        // The UI kit cache is an "/app" subdirectory of the SDK's cache directory.
        uiKitOptions.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app";
        NimUIKit.init(this, uiKitOptions);
        // 设置地理位置提供者。如果需要发送地理位置消息，该参数必须提供。如果不需要，可以忽略。
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());
        // 会话窗口的定制初始化。
        SessionHelper.init();
        // 聊天室聊天窗口的定制初始化。
        ChatRoomSessionHelper.init();
        // 通讯录列表定制初始化
        ContactHelper.init();
        // 添加自定义推送文案以及options
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }


    /**
     * 获取测试手机机型
     */
    public static String[] getTestDeviceInfo(Context context) {
        // Returns a two-element array of device id and MAC address; both entries stay null when
        // the context is null, and any exception during lookup is swallowed, leaving whatever was
        // not yet filled null.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
                LogUtils.eTag("MyApplication", "getTestDeviceInfo===" + deviceInfo[0] + "===" + deviceInfo[1]);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }


    /**************************** 友盟统计/消息推送 ***********************************/

    private void initUMeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        //自己测试的时候可以调用该行代码，输出日志。调试结束后再去掉该行代码
        UMConfigure.setLogEnabled(true);
        // AUTO mode lets the analytics SDK record page views by itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtils.eTag("MyApplication", "注册成功：deviceToken：-------->  " + deviceToken);
                // The token is saved again on every successful registration, even after it has
                // been uploaded.
                SPUtils.getInstance().put("deviceToken", deviceToken);

                // The token is uploaded only until the server confirms it once; a failed upload
                // leaves the flag false, so the next start tries again.
                boolean registered = SPUtils.getInstance().getBoolean("has_register_deviceToken");
                if (registered) {
                    return;
                }
                //每次开启都会调用,添加获取过了就不继续获取
                OkGoUtils.getInstance().addDeviceToken(deviceToken, 1, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String msg, String result) {
                        SPUtils.getInstance().put("has_register_deviceToken", true);
                    }

                    @Override
                    public void onFailed(int code, String tipMessage, String response) {
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.eTag("MyApplication", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
    }

    /**************************** OkGo网络工具配置 ***********************************/
    private void initOkGo() {
        okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        //自定义拦截器，统计网络请求log
        builder.addInterceptor(new NetLogInterceptor());

        // With a retry count of 0, a failed request is reported at once instead of being retried;
        // the client carries the logging interceptor added above.
        OkGo.getInstance()
                .setRetryCount(0)//默认三次重连,改为0次
                .setOkHttpClient(builder.build())
                .init(this);
    }

    /*************************** 微信分享登录支付配置 *************************************/
    private void initWechatSdk() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // registerApp is called only when this broadcast arrives, not at start-up; the receiver
        // stays registered for the life of the application.
        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    static {
        // A static block runs when the class loads, before onCreate, so these defaults are in
        // place before any refresh layout is built.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "加载中....";

        // With empty finish and failed texts, the header shows no text in those two states.
        ClassicsHeader.REFRESH_HEADER_FINISH = "";
        ClassicsHeader.REFRESH_HEADER_FAILED = "";

        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The header creator also configures the layout itself: load-more is enabled but
                // not when the content does not fill the view, the content moves with the header,
                // and the header and footer are both 40 high.
                layout.setPrimaryColorsId(R.color.transparent, R.color.mainGreenColor);//全局设置主题颜色
                layout.setEnableLoadMoreWhenContentNotFull(false);
                layout.setEnableLoadMore(true);
                layout.setEnableHeaderTranslationContent(true);//下拉的时候会有个头部
                layout.setHeaderHeight(40);//设置头部多高
                layout.setFooterHeight(40);
                ClassicsHeader classicsHeader = new ClassicsHeader(context);
                classicsHeader.setTextSizeTitle(14);
                classicsHeader.setDrawableSize(16);
                // A finish duration of 0 closes the header right after a refresh ends.
                classicsHeader.setFinishDuration(0);
                classicsHeader.setEnableLastTime(false);
                return classicsHeader;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer uses the same accent colour, title size, icon size and zero finish
                // delay as the header.
                return new ClassicsFooter(context).setAccentColorId(R.color.mainGreenColor).setFinishDuration(0).setTextSizeTitle(14).setDrawableSize(16);
            }
        });
    }
}
