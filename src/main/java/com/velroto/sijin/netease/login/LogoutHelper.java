package com.velroto.sijin.netease.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.velroto.sijin.netease.DemoCache;

/**
 * desc: 退出云信登录, 清除缓存的云信账号
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.setAccount(null);
    }
}
