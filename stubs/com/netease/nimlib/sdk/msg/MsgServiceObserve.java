/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgServiceObserve (not served):
 * keeps the registered custom notification observers. No IM server sends any here.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgServiceObserve {
    private final List<Observer<CustomNotification>> customNotificationObservers = new CopyOnWriteArrayList<>();

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        if (register) {
            if (!customNotificationObservers.contains(observer)) customNotificationObservers.add(observer);
        } else {
            customNotificationObservers.remove(observer);
        }
    }
}
