package com.velroto.sijin.netease.main.reminder;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 红点提醒管理: 会话(消息)未读数和联系人(系统消息)未读数, 变化时通知回调
 */
public class ReminderManager {

    /** 会话未读 */
    public static final int SESSION = 0;
    /** 联系人(系统消息)未读 */
    public static final int CONTACT = 1;

    private static ReminderManager instance;

    private final SparseArray<ReminderItem> items = new SparseArray<>();

    private final List<UnreadNumChangedCallback> unreadNumChangedCallbacks = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    private ReminderManager() {
        items.put(SESSION, new ReminderItem(SESSION));
        items.put(CONTACT, new ReminderItem(CONTACT));
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback callback, boolean register) {
        if (register) {
            if (!unreadNumChangedCallbacks.contains(callback)) unreadNumChangedCallbacks.add(callback);
        } else {
            unreadNumChangedCallbacks.remove(callback);
        }
    }

    public void updateSessionUnreadNum(int unreadNum) {
        updateUnreadNum(SESSION, unreadNum);
    }

    public void updateContactUnreadNum(int unreadNum) {
        updateUnreadNum(CONTACT, unreadNum);
    }

    private void updateUnreadNum(int id, int unreadNum) {
        ReminderItem item = items.get(id);
        item.setUnread(unreadNum);
        for (UnreadNumChangedCallback callback : unreadNumChangedCallbacks) {
            callback.onUnreadNumChanged(item);
        }
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
