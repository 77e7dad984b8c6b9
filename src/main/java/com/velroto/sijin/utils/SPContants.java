/*
 * Key names used with SPUtils for locally stored preferences. The agreement and first-launch keys
 * are prefixed with the app version code, so each new version code reads a fresh key and those
 * flags reset after an upgrade.
 */
package com.velroto.sijin.utils;

import com.blankj.utilcode.util.AppUtils;

public class SPContants {

    /**
     * 建议升级
     */
    public static final String UPDATE_APP = "update_app";
    /**
     * 登录信息
     */
    public static final String LOGIN_INFO = "login_info";
    /**
     * 用户的账号
     */
    public static final String LOGIN_USER_ACCOUNT = "login_user_account";
    /**
     * 登录后显示奖励中心
     */
    public static final String LOGIN_SHOW_AWARD_CENTER = "login_show_award_center";
    /**
     * 未登录时显示奖励中心
     */
    public static final String UNLOGIN_SHOW_AWARD_CENTER = "unlogin_show_award_center";
    /**
     * 阅读了用户协议
     */
    public static final String READ_USER_AGREEMENT = AppUtils.getAppVersionCode() + "read_user_agreement";
    /**
     * 首次进入APP
     */
    public static final String FIRST_ENTER_APP = AppUtils.getAppVersionCode() + "first_enter_app";

    /**
     * 注册设备id
     */
    public static final String HAS_REGISTER_DEVICE_TOKEN = "has_register_deviceToken";

    /**
     * UserHelper uses this as a suffix after the user's phone and type, so each account and role
     * pair has its own token entry.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String DEVICE_TOKEN = "deviceToken";

}
