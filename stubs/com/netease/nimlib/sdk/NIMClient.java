/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NIMClient (not served; the IM service
 * cannot be had): keeps what init and toggleNotification set and hands out one instance of each
 * service stand-in.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static boolean notificationEnabled;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** 初始化; 有登录信息时自动登录 */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context.getApplicationContext();
        NIMClient.options = options;
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    /** 打开/关闭状态栏消息提醒 */
    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}
