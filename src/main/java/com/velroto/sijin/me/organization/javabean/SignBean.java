/*
 * Records one sign entry's type code, count and long time, with int constants defining type codes
 * 1 to 7.
 */
package com.velroto.sijin.me.organization.javabean;

public class SignBean {

    public static final int SIGN_STUDENT = 1;//	签到-学生
    public static final int SIGN_TEACHER = 2;//	签到-员工
    public static final int SIGN_REPAIR = 3;//	补课
    public static final int SIGN_VACATE = 4;//	请假
    public static final int SIGN_TRUANCY = 5; //旷课
    public static final int SIGN_WAIT = 6; //等待上课
    public static final int SIGN_NO_PROGRESS = 7;//缺课

    /**
     * type : 签到类型，见 SIGN_* 常量
     * nums : 签到学生数量
     * sign_time : 签到时间
     */

    private int type;
    /**
     * setType does not check type against the constants. A default bean holds 0, which matches
     * none of them, and sign_time is a long with no unit fixed here.
     */
    private int nums;
    private long sign_time;

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSign_time() {
        return sign_time;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
    }
}
