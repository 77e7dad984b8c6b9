/*
 * Keeps login state in SPUtils preferences. The full login JSON is stored under LOGIN_INFO, and
 * the token is stored under a key built from the stored phone, type and USER_TOKEN, with its value
 * prefixed by the save time. Because the token key comes from stored login info, saveLoginInfo
 * must run before saveToken, and logout must remove the token before removing LOGIN_INFO. Login
 * and logout are also announced as "login" and "logout" BusUtils events.
 */
package com.velroto.sijin.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.velroto.sijin.guide.javabean.LoginSuccessBean;
import com.velroto.sijin.me.javabean.UserInfoBean;
import com.velroto.sijin.netease.login.LogoutHelper;

/**
 * <p>
 * desc: 用户信息相关操作，包括用户的登录和登出
 */

public class UserHelper {

    /**
     * 在数据库对应存储的用户身份
     * 1:学员端，2：教师端，6：校区端 ，8：机构端
     */
    public static final int USER_TYPE_STUDENT = 1;
    public static final int USER_TYPE_TEACHER = 2;
    public static final int USER_TYPE_SCHOOL = 6;
    public static final int USER_TYPE_ORGANIZATION = 8;

    /**
     * 保存登录信息，
     */
    public static void saveLoginInfo(String loginSuccess) {
        // Parses the JSON only to copy the phone into LOGIN_USER_ACCOUNT. The raw string itself is
        // what gets stored, and then subscribers are notified through the "login" event.
        LoginSuccessBean loginSuccessBean = GsonUtils.fromJson(loginSuccess, LoginSuccessBean.class);
        SPUtils.getInstance().put(SPContants.LOGIN_INFO, loginSuccess);
        SPUtils.getInstance().put(SPContants.LOGIN_USER_ACCOUNT, loginSuccessBean.getPhone());
        BusUtils.post("login", "");

    }

    /**
     * 获取用户登录信息
     */
    public static LoginSuccessBean getLoginInfo() {
        // Returns an empty bean when nothing is stored, so callers such as getUserType and
        // getUserPhone never receive null.
        LoginSuccessBean loginSuccessBean = GsonUtils.fromJson(SPUtils.getInstance().getString(SPContants.LOGIN_INFO),
                LoginSuccessBean.class);
        if (loginSuccessBean == null) {
            return new LoginSuccessBean();
        } else {
            return loginSuccessBean;
        }
    }

    /**
     * 将个人信息的image nick_name phone 保存到本地
     */
    public static void saveUserInfo(String userInfoStr) {
        // Merges only image, nick name and phone into the stored login info and saves it back
        // through saveLoginInfo. This also posts the "login" event again.
        UserInfoBean userInfoBean = GsonUtils.fromJson(userInfoStr, UserInfoBean.class);
        LoginSuccessBean loginSuccessBean = UserHelper.getLoginInfo();
        loginSuccessBean.setImage(userInfoBean.getImage());
        loginSuccessBean.setNick_name(userInfoBean.getNick_name());
        loginSuccessBean.setPhone(userInfoBean.getPhone());
        saveLoginInfo(JSONObject.toJSONString(loginSuccessBean));
    }

    /**
     * 保存token
     */
    public static void saveToken(String token) {
        // The stored value has the form "millis=token", for example "1000=abc". judgeToken later
        // reads the part before the first "=" as the save time.
        SPUtils.getInstance().put(getUserPhone() + getUserType() + SPContants.USER_TOKEN, System.currentTimeMillis() + "=" + token);
    }

    /**
     * 获取token
     */
    public static String getUserToken() {
        return SPUtils.getInstance().getString(getUserPhone() + getUserType() + SPContants.USER_TOKEN, "");
    }

    /**
     * 获取个人身份
     */
    public static int getUserType() {
        LoginSuccessBean userInfo = UserHelper.getLoginInfo();
        return userInfo.getType();
    }

    /**
     * @return 获取用户的手机号码
     */
    public static String getUserPhone() {
        return getLoginInfo().getPhone();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // The key is rebuilt from the current login info, so this must run while LOGIN_INFO still
        // exists; otherwise a different key would be removed.
        SPUtils.getInstance().remove(getUserPhone() + getUserType() + SPContants.USER_TOKEN);
        SPUtils.getInstance().remove(SPContants.LOGIN_INFO);
        // 调用网易云信logout
        LogoutHelper.logout();

    }

    /**
     * 使用事件总线的形式退出登录
     * logoutWithBus
     */
    public static void logoutWithBus() {

        logout();
        // Posted after the local state is cleared, so subscribers see the logged-out state.
        BusUtils.post("logout", "");
    }

    /**
     * @param userToken 某个身份的token
     * @return 是否可用
     */
    private static boolean judgeToken(String userToken) {
        // A token is valid only if it is non-empty, has a numeric time before an "=", that time is
        // not in the future, and no more than 168 whole hours have passed. Hours are truncated, so
        // 168 h 59 min is still valid, while 169 h is expired. A non-numeric prefix makes
        // Long.valueOf throw NumberFormatException.
        String[] tokenSplit = userToken.split("=");
        if (TextUtils.isEmpty(userToken) || tokenSplit.length < 2) {
            LogUtils.eTag("SplashActivity", "onCreate===没有时间戳的token或者token为空");
            return false;
        } else {
            long tokenTime = Long.valueOf(tokenSplit[0]);
            long nowTime = System.currentTimeMillis();
            if (nowTime < tokenTime) {
                LogUtils.eTag("UserHelper", "isTokenAvailable===token时间戳被修改");
                return false;
            } else {
                long tokenHour = (nowTime - tokenTime) / 1000 / 3600;

                if (tokenHour > (24 * 7)) {
                    LogUtils.eTag("UserHelper", "isTokenAvailable===token过期");
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 判断两个元素，是否登录
     * 即是否拥有未过期的token
     */
    public static boolean isLoginState() {
        String userToken = UserHelper.getUserToken();
        return judgeToken(userToken);

    }

    /**
     * @return 是否是学员
     */
    public static boolean isStudent() {
        // Each role check re-reads and re-parses the stored login JSON on every call.
        return getUserType() == USER_TYPE_STUDENT;
    }

    /**
     * @return 是否是老师
     */
    public static boolean isTeacher() {
        return getUserType() == USER_TYPE_TEACHER;
    }

    /**
     * @return 是否是校区
     */
    public static boolean isSchool() {
        return getUserType() == USER_TYPE_SCHOOL;
    }

    /**
     * @return 是否是机构
     */
    public static boolean isOrganization() {
        return getUserType() == USER_TYPE_ORGANIZATION;
    }
}
