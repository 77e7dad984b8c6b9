/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService (not served): the IM service keeps no
 * local messages here, so clearing the message database has nothing to clear.
 */
package com.netease.nimlib.sdk.msg;

public class MsgService {

    /** 清空本地消息数据库 */
    public synchronized void clearMsgDatabase(boolean clearRecent) {
    }
}
