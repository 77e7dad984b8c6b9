/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService (not served): holds
 * the IM login that NIMClient.init made, until logout.
 */
package com.netease.nimlib.sdk.auth;

public class AuthService {
    private LoginInfo loginInfo;

    public void login(LoginInfo info) {
        loginInfo = info;
    }

    public void logout() {
        loginInfo = null;
    }
}
