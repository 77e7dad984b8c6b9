/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService (not served): the local
 * message store, which clearMsgDatabase empties.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    private final List<IMMessage> messages = new ArrayList<>();

    /** 清空本地消息数据库 */
    public synchronized void clearMsgDatabase(boolean clearRecent) {
        messages.clear();
    }
}
