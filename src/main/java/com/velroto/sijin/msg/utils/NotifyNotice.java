/*
 * Integer codes for a notification's notice field, each a distinct value from 1 to 14.
 * NotifyAdapter compares against the register, school/teacher, course-begin, course-end and custom
 * codes to change a row's detail link and sender views. These codes are separate from the category
 * codes in NotifyType.
 */
package com.velroto.sijin.msg.utils;

public class NotifyNotice {
    /**
     * 机构入驻审核消息
     */
    public static final int MECHANISM_SETTLED_IN_NOTICE = 1;

    /**
     * 课程审核结果消息
     */
    public static final int COURSE_AUDIT_NOTICE = 2;

    /**
     * 支付成功消息
     */
    public static final int PAY_SUCCESS = 3;

    /**
     * 退款消息
     */
    public static final int REFUND_NOTICE = 4;

    /**
     * 退款到账消息
     */
    public static final int MONEY_BACK_NOTICE = 5;

    /**
     * 注册消息
     */
    public static final int REGISTER_NOTICE = 6;

    /**
     * 预约消息
     */
    public static final int APPOINTMENT_NOTICE = 7;
    /**
     * 上课提醒消息
     */
    public static final int COURSE_BEGINS_NOTICE = 8;
    /**
     * 下課提醒消息
     */
    public static final int COURSE_END_NOTICE = 9;
    /**
     * 课程签到消息
     */
    public static final int COURSE_SIGN_NOTICE = 10;
    /**
     * 课程评价消息
     */
    public static final int EVALUATE_NOTICE = 11;
    /**
     * 自定义消息
     */
    public static final int CUSTOM_NOTICE = 12;

    /**
     * 校区/教师通知消息
     */
    public static final int SCHOOL_TEACHER_NOTICE = 13;
    /**
     * 相册审核结果消息
     */
    public static final int ALBUM_AUDIT_NOTICE = 14;

}
