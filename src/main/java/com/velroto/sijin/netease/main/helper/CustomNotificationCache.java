package com.velroto.sijin.netease.main.helper;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 收到的自定义通知的缓存
 */
public class CustomNotificationCache {

    private static CustomNotificationCache instance;

    private final List<CustomNotification> notifications = new ArrayList<>();

    public static synchronized CustomNotificationCache getInstance() {
        if (instance == null) {
            instance = new CustomNotificationCache();
        }
        return instance;
    }

    public synchronized void addCustomNotification(CustomNotification notification) {
        if (notification != null) {
            notifications.add(notification);
        }
    }
}
