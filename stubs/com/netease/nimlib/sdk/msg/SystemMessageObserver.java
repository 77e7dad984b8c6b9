/*
 * Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.SystemMessageObserver (not
 * served): keeps the registered unread count observers. No IM server sends system messages here.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemMessageObserver {
    private final List<Observer<Integer>> unreadCountObservers = new CopyOnWriteArrayList<>();

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        if (register) {
            if (!unreadCountObservers.contains(observer)) unreadCountObservers.add(observer);
        } else {
            unreadCountObservers.remove(observer);
        }
    }
}
