/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.MixPushService (not served):
 * keeps whether third-party push is enabled; the change succeeds at once.
 */
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public class MixPushService {
    private boolean enable = true;

    public InvocationFuture<Void> enable(boolean enable) {
        this.enable = enable;
        return new InvocationFuture<>(null);
    }
}
