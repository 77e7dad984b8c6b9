/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.CustomNotificationConfig
 * (not served).
 */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomNotificationConfig implements Serializable {
    /** 是否需要推送 */
    public boolean enablePush = true;
    /** 推送是否带昵称 */
    public boolean enablePushNick = true;
    /** 是否计入未读数 */
    public boolean enableUnreadCount = true;
}
