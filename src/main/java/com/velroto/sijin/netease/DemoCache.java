package com.velroto.sijin.netease;

import android.content.Context;

/**
 * desc: 网易云信相关的全局缓存: 应用 Context、当前云信账号、主界面是否已启动
 */
public class DemoCache {
    private static Context context;

    private static String account;

    private static boolean mainTaskLaunching;

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        DemoCache.mainTaskLaunching = mainTaskLaunching;
    }
}
