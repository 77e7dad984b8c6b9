package com.velroto.sijin.netease.main.reminder;

/**
 * desc: 一个红点提醒: 编号和未读数
 */
public class ReminderItem {
    private final int id;

    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    void setUnread(int unread) {
        this.unread = unread;
    }
}
