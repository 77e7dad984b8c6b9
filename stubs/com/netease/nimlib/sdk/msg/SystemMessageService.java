/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.SystemMessageService (not served):
 * no IM server sends system messages here, so none are unread.
 */
package com.netease.nimlib.sdk.msg;

public class SystemMessageService {
    private int unreadCount;

    public int querySystemMessageUnreadCountBlock() {
        return unreadCount;
    }
}
