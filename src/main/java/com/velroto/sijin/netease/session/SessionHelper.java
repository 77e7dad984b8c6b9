package com.velroto.sijin.netease.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * desc: 会话窗口的定制, 以及打开单聊/群聊窗口
 */
public class SessionHelper {

    public static void init() {
        // 单聊和群聊窗口的输入框都带贴图表情
        SessionCustomization p2pCustomization = new SessionCustomization();
        p2pCustomization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);

        SessionCustomization teamCustomization = new SessionCustomization();
        teamCustomization.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(teamCustomization);
    }

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String tid) {
        NimUIKit.startTeamSession(context, tid);
    }
}
