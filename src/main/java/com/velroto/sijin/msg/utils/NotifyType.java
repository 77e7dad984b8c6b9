/*
 * Category codes 1 to 6 for a notification's type field, which NotifyHelper turns into an icon and
 * a label.
 */
package com.velroto.sijin.msg.utils;

public class NotifyType {
    //互动消息
    public static final int INTERACTION_NOTIFY = 1;
    //系统消息
    public static final int SYSTEM_NOTIFY = 2;
    //校区消息
    public static final int SCHOOL_NOTIFY = 3;
    //教师消息
    public static final int TEACHER_NOTIFY = 4;
    //学员消息
    public static final int STUDENT_NOTIFY = 5;
    //自定义消息
    public static final int CUSTOM_NOTIFY = 6;
}
