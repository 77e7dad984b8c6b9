/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.MixPushMessageHandler (not
 * served): the app's handler of third-party push messages. The push service is not here, so the
 * stand-in asks nothing of it.
 */
package com.netease.nimlib.sdk.mixpush;

public interface MixPushMessageHandler {
}
