/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.NIMPushClient (not served):
 * keeps the registered push message handler.
 */
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    private static MixPushMessageHandler messageHandler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler handler) {
        messageHandler = handler;
    }
}
