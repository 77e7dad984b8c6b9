package com.velroto.sijin.netease.chatroom;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * desc: 聊天室聊天窗口的定制
 */
public class ChatRoomSessionHelper {

    public static void init() {
        // 聊天室只发文字, 不带贴图表情
        SessionCustomization customization = new SessionCustomization();
        customization.withSticker = false;
        NimUIKit.setCommonChatRoomSessionCustomization(customization);
    }
}
