/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.SessionTypeEnum (not
 * served): the session types the app tells apart.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /** 单聊 */
    P2P,
    /** 群聊 */
    Team
}
