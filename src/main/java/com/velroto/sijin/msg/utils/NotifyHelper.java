/*
 * Maps NotifyType codes to a drawable and a display label for notification rows, with a fallback
 * for codes that have no entry of their own.
 */
package com.velroto.sijin.msg.utils;

import com.velroto.sijin.R;

public class NotifyHelper {

    //消息类型:1.互动信息;2.系统消息;3.校区消息;4.教师消息;5.学员消息;6.自定义消息
    public static int getNotifyIcon(int type) {
        // Only interaction, school and teacher types get their own icons; system, student, custom
        // and unknown codes all share the system icon.
        int icon = R.drawable.icon_notify_system;
        switch (type) {
            case NotifyType.INTERACTION_NOTIFY:
                icon = R.drawable.icon_notify_interaction;
                break;
            case NotifyType.SCHOOL_NOTIFY:
                icon = R.drawable.icon_notify_school;
                break;
            case NotifyType.TEACHER_NOTIFY:
                icon = R.drawable.icon_notify_teacher;
                break;
        }
        return icon;
    }

    public static String getNotifyType(int type) {
        // Codes that match no case, such as 0 or 7, keep this unknown-message label.
        String text = "未知消息";
        switch (type) {
            case NotifyType.INTERACTION_NOTIFY:
                text = "互动消息";
                break;
            case NotifyType.SYSTEM_NOTIFY:
                text = "系统消息";
                break;
            case NotifyType.SCHOOL_NOTIFY:
                text = "校区消息";
                break;
            case NotifyType.TEACHER_NOTIFY:
                text = "教师消息";
                break;
            case NotifyType.STUDENT_NOTIFY:
                text = "学员消息";
                break;
            case NotifyType.CUSTOM_NOTIFY:
                text = "自定义消息";
                break;
        }
        return text;
    }
}
