/*
 * Stand-in for the NetEase IM UI kit's com.netease.nim.uikit.api.NimUIKit (not served; its chat
 * screens are not in this build): keeps the options, providers and customizations the app sets,
 * and the session the app last asked to open.
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static LocationProvider locationProvider;
    private static CustomPushContentProvider customPushContentProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionCustomization commonTeamSessionCustomization;
    private static SessionCustomization commonChatRoomSessionCustomization;
    private static ContactEventListener contactEventListener;
    private static String sessionId;
    private static SessionTypeEnum sessionType;

    public static void init(Context context, UIKitOptions options) {
        NimUIKit.context = context.getApplicationContext();
        NimUIKit.options = options;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static void setCommonChatRoomSessionCustomization(SessionCustomization customization) {
        commonChatRoomSessionCustomization = customization;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    /** 打开单聊界面 */
    public static void startP2PSession(Context context, String account) {
        // No chat screen opens in this stub; the account and session type are only stored, while
        // the UI kit starts its one-to-one chat activity.
        sessionId = account;
        sessionType = SessionTypeEnum.P2P;
    }

    /** 打开群聊界面 */
    public static void startTeamSession(Context context, String tid) {
        // As above, this stub only stores the team id and type, while the UI kit opens its team
        // chat activity.
        sessionId = tid;
        sessionType = SessionTypeEnum.Team;
    }
}
