/*
 * Static helpers shared across the app: label lists for pickers (sex, years, months, days,
 * weekdays, hours, minutes, course, coupon, teacher, student and class options), time and money
 * arithmetic on plain ints and strings, and wrappers around platform actions such as dialing, the
 * clipboard, saving a view as an image and checking location providers. The methods keep no state
 * between calls, and each list method builds a new list every time. A few compose: getSex indexes
 * into getSexList, and the one-argument getPrice delegates to the two-argument form with a
 * currency sign.
 */
package com.velroto.sijin.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velroto.sijin.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <p>
 * desc: APP内使用的工具类
 */

public class MyAppUtils {

    /**
     * 全局使用的微信APPID
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Order matters: index 0 is sex code 1 and index 1 is sex code 2, which is what getSex relies
     * on.
     */
    public static ArrayList<String> getSexList() {
        ArrayList<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        return sexList;
    }

    /**
     * Turns a 1-based sex code into its label. For example, 2 returns the second entry. Any code
     * outside 1..2, including 0 or negative values, returns an empty string instead of throwing.
     */
    public static String getSex(int sexCode) {
        // 1男2女
        if (sexCode > 0 && sexCode <= getSexList().size()) {
            return getSexList().get(sexCode - 1);
        }
        return "";
    }

    /**
     * @param startYear 起始年份
     * @param length    年份长度
     * @return 以startYear为起始年份，往后增加年份的集合
     */
    public static ArrayList<String> getYearList(int startYear, int length) {
        ArrayList<String> yearList = new ArrayList<>();
        // Produces exactly length entries counting up from startYear, each with a year suffix. For
        // example, startYear 1 and length 3 gives three labels for 1, 2 and 3. A zero or negative
        // length yields an empty list.
        for (int i = startYear; i < startYear + length; i++) {
            yearList.add(i + "年");
        }
        return yearList;
    }

    /**
     * @return 1-12的月份集合
     */
    public static ArrayList<String> getMonthList() {
        ArrayList<String> monthList = new ArrayList<>();
        // Labels run from 1 to 12, so list index i matches the zero-based month i used by
        // getDayList.
        for (int i = 0; i < 12; i++) {
            monthList.add((i + 1) + "月");
        }
        return monthList;
    }

    /**
     * @param year  年份
     * @param month 月份（从0开始）
     * @return 某年某月的天数集合
     */
    public static ArrayList<String> getDayList(int year, int month) {
        // month is zero-based (0 = January). For example, month 1 in a leap year gives 29 labels,
        // and month 3 gives 30.
        ArrayList<String> dayList = new ArrayList<>();
        int dayLength;
        // Zero-based indexes of the 31-day months. Every other value, including any month outside
        // 0..11, falls to 30 days.
        if (month == 0 || month == 2 || month == 4 || month == 6 || month == 7 || month == 9 || month == 11) {
            dayLength = 31;
        } else {
            dayLength = 30;
        }
        // February overrides the 30-day default and is resolved through TimeUtils.isLeapYear.
        if (month == 1) {
            if (TimeUtils.isLeapYear(year)) {
                dayLength = 29;
            } else {
                dayLength = 28;
            }
        }
        for (int i = 0; i < dayLength; i++) {
            dayList.add((i + 1) + "日");
        }
        return dayList;
    }

    /**
     * @return 星期 周一到周日 集合
     */
    public static ArrayList<String> getWeekList() {
        // Monday comes first and Sunday last.
        ArrayList<String> weekList = new ArrayList<>();
        weekList.add("星期一");
        weekList.add("星期二");
        weekList.add("星期三");
        weekList.add("星期四");
        weekList.add("星期五");
        weekList.add("星期六");
        weekList.add("星期日");
        return weekList;
    }


    /**
     * @return 使用通用24个小时的集合
     */
    public static ArrayList<String> getHourList() {
        ArrayList<String> hourList = new ArrayList<>();
        // The bound is inclusive, so the list has 25 entries, from "0:00" to "24:00", with hours
        // not zero-padded.
        for (int i = 0; i <= 24; i++) {
            hourList.add(i + ":00");
        }
        return hourList;
    }

    /**
     * @param openTimeStr 开放的时间段 00:00~12:00
     * @return 开放时间段内的小时集合
     */
    public static ArrayList<String> getHourList(String openTimeStr) {
        // Expects "HH:mm~HH:mm". Only the hour parts are read and the end hour is inclusive. For
        // example, "08:30~12:00" gives 8:00, 9:00, 10:00, 11:00 and 12:00. Input without "~" logs
        // an error and returns an empty list. A non-numeric hour makes Integer.valueOf throw
        // NumberFormatException.
        String[] openTimeArr = openTimeStr.split("~");
        ArrayList<String> hourList = new ArrayList<>();
        if (openTimeArr.length > 1) {
            int startHour = Integer.valueOf(openTimeArr[0].split(":")[0]);
            int endHour = Integer.valueOf(openTimeArr[1].split(":")[0]);

            for (int i = startHour; i <= endHour; i++) {
                hourList.add(i + ":00");
            }
        } else {
            LogUtils.eTag("MyAppUtils", "getHourList===时间格式不正确");
        }

        return hourList;
    }

    /**
     * @return 使用通用的分钟集合
     */
    public static ArrayList<String> getMinuteList() {
        ArrayList<String> minuteList = new ArrayList<>();
        // Labels are unpadded, "0" through "59".
        for (int i = 0; i < 60; i++) {
            minuteList.add(i + "");
        }
        return minuteList;
    }

    /**
     * @param startHour  起始小时(24小时制)
     * @param startMinue 起始分钟
     * @param add        要加的时间
     * @return 得到添加时间后的新时刻，超过当天则为23:59
     */
    public static String addMinute(int startHour, int startMinue, int add) {
        String overTime = "";

        // Works in minutes since midnight. For example, 9:50 plus 30 gives 620 minutes, which is
        // hour 10 and minute 20, so the result is "10:20". Any total that reaches hour 24 or
        // beyond returns "23:59" rather than rolling into the next day.
        int startTotalMinute = startHour * 60 + startMinue;
        int totalMinute = startTotalMinute + add;
        int newHour = totalMinute / 60;
        if (newHour >= 24) {
            overTime = "23:59";
            int newDay = newHour % 24;
        } else {
            int newMinute = totalMinute - newHour * 60;
            overTime = String.format("%02d", newHour) + ":" + String.format("%02d", newMinute);
        }

        return overTime;
    }

    /**
     * Both arguments must be "H:mm" strings. The result is the absolute difference in minutes, so
     * argument order does not matter. For example, "10:20" and "9:50" are 620 and 590 minutes,
     * giving 30. A string without ":" throws ArrayIndexOutOfBoundsException.
     */
    public static int subMinute(String hour, String add) {
        String[] hourArr = hour.split(":");
        String[] addArr = add.split(":");
        int hourNum = Integer.valueOf(hourArr[0]) * 60 + Integer.valueOf(hourArr[1]);
        int addNum = Integer.valueOf(addArr[0]) * 60 + Integer.valueOf(addArr[1]);

        return Math.abs(hourNum - addNum);
    }

    /**
     * @param seconds 总秒数
     * @return 根据总秒数，得到x时x分x秒
     */
    public static String getCountDown(int seconds) {
        // For example, 3725 seconds gives hour 1, then (3725-3600)/60 = 2 minutes, then 3725%60 =
        // 5 seconds, so the output reads 01, 02 and 05. Hours are not wrapped at 24.
        int hour = seconds / 3600;
        int minute = (seconds - hour * 3600) / 60;
        int second = seconds % 60;
        return String.format("%02d时%02d分%02d秒", hour, minute, second);
    }

    /**
     * 课程等级
     *
     * @return {'初级','中级','高级'}
     */
    public static ArrayList<String> getCourseLevelList() {
        // Index order is beginner, intermediate, advanced.
        ArrayList<String> courseLevelList = new ArrayList<>();
        courseLevelList.add("初级");
        courseLevelList.add("中级");
        courseLevelList.add("高级");
        return courseLevelList;
    }

    /**
     * @return type类型（全部课程可用为0，部分课程可用为1）
     */
    public static ArrayList<String> getCouponTypeList() {
        // The list index equals the coupon type code: 0 means usable on all courses and 1 means
        // usable on some courses.
        ArrayList<String> couponTypeList = new ArrayList<>();
        couponTypeList.add("全部课程可用");
        couponTypeList.add("部分课程可用");
        return couponTypeList;
    }

    /**
     * 教师身份等级
     *
     * @return {'普通教师','明星教师'}
     */
    public static ArrayList<String> getTeacherLevelList() {
        ArrayList<String> teacherLevelList = new ArrayList<>();
        teacherLevelList.add("普通教师");
        teacherLevelList.add("明星教师");
        return teacherLevelList;
    }

    /**
     * @return 学员状态 全部=0，待排课=1，待开课=2，已开课=3，已结课=4，待补课=5，已过期=6，
     */
    public static ArrayList<String> getStudentStatusList() {
        // The list index equals the student status code 0..6 from the Javadoc, with "all" at 0.
        ArrayList<String> studentStatusList = new ArrayList<>();
        studentStatusList.add("全部");
        studentStatusList.add("待排课");
        studentStatusList.add("待开课");
        studentStatusList.add("已开课");
        studentStatusList.add("已结课");
        studentStatusList.add("待补课");
        studentStatusList.add("已过期");
        return studentStatusList;
    }


    public static ArrayList<String> getClassStatusList() {
        // As with student status, index 0 is the "all" entry, followed by waiting-to-open, opened
        // and finished class states.
        ArrayList<String> classStatusList = new ArrayList<>();
        classStatusList.add("全部");
        classStatusList.add("待开班");
        classStatusList.add("已开班");
        classStatusList.add("已结班");
        return classStatusList;
    }

    /**
     * 跳到系统拨号页，电话号码直接填好
     */
    public static void call(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * 为了使用SmartRefresh组件的自动刷新方法，封装的方法
     */
    public static void autoRefresh(SmartRefreshLayout smartRefreshLayout) {
        int delayDuration = 200;
        float dragRate = 1.0f;
        boolean animationOnly = false;
        // Arguments are a 0 ms start delay, a 200 ms animation duration, a drag rate of 1.0, and
        // animationOnly false, so the layout's refresh listener fires as well as the animation.
        smartRefreshLayout.autoRefresh(0, delayDuration, dragRate, animationOnly);
    }

    /**
     * 得到格式化处理 两位小数的金额
     *
     * @param origin 需要处理的金额的源
     * @return 格式化过的金额
     */
    public static String getPrice(String origin) {
        return getPrice(origin, "¥");
    }

    /**
     * @param origin 金额源
     * @param flag   前面带的标志
     * @return 格式化过的金额
     */
    public static String getPrice(String origin, String flag) {
        // Null or empty input shows a zero amount rather than failing. Otherwise the string is
        // parsed by BigDecimal and formatted to two decimals with DecimalFormat's default
        // HALF_EVEN rounding. For example, "12.5" becomes "¥12.50". Non-numeric input throws
        // NumberFormatException; isDecimal can be used to check first.
        if (TextUtils.isEmpty(origin)) {
            return flag + "0.00";
        } else {
            double price = new BigDecimal(origin).doubleValue();
            return flag + new DecimalFormat("0.00").format(price);
        }
    }

    /**
     * @param origin 数字源
     * @return 是否是可以转成{@link BigDecimal}的合法数字
     */
    public static boolean isDecimal(String origin) {
        // Any constructor failure returns false, including NullPointerException for null input and
        // NumberFormatException for text such as "abc".
        try {
            new BigDecimal(origin);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static void copyToClipboard(Context context, String txt) {
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always the order-number label, whatever txt holds. The success toast
        // is shown right after the clip is set.
        ClipData mClipData = ClipData.newPlainText("订单号", txt);
        mClipboardManager.setPrimaryClip(mClipData);
        ToastUtils.showLong(R.string.copy_success);
    }

    public static void saveView2Pic(View view) {

        // Requests the camera and storage permission groups together. Only when both are granted
        // is the view rendered to a Bitmap and saved as a JPEG. On denial, it shows a toast and
        // opens this app's system settings page so the user can grant them there.
        PermissionUtils.permission("CAMERA", "STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                LogUtils.e("权限都完成了");

                // The file goes in the public Pictures directory, named by the current millisecond
                // time so that repeated saves do not overwrite each other.
                File gallery = new File(PathUtils.getExternalPicturesPath() + "/" + System.currentTimeMillis() + ".jpg");
                boolean saveResult = ImageUtils.save(
                        ImageUtils.view2Bitmap(view), gallery, Bitmap.CompressFormat.JPEG
                );
                if (saveResult) {
                    // Asks the media scanner to index the new file so it appears in the gallery.
                    // This is done only after a successful save.
                    FileUtils.notifySystemToScan(gallery);
                    ToastUtils.showLong(StringUtils.getString(R.string.save_success));
                } else {
                    ToastUtils.showLong(StringUtils.getString(R.string.save_failed));
                }

            }

            @Override
            public void onDenied() {
                LogUtils.e("权限拒绝");

                ToastUtils.showLong(R.string.lack_of_scan_permission);
                AppUtils.launchAppDetailsSettings();
            }
        }).request();
    }

    /**
     * 检查手机定位服务，有可能只开启Wifi，GPS不可用
     */
    public static boolean checkLocationService(Context context) {


        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        // Returns true if either the GPS or the network provider is enabled, so a device with only
        // network location still passes.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            return true;
        } else {
            return false;
        }

        
    }

    /**
     * The codes match UserHelper's USER_TYPE constants (1, 2, 6, 8). Any other value gets the
     * unknown-identity label.
     */
    public static String getAccountType(int accountType) {
        String type;
        switch (accountType) {
            case 1:
                type = "学员端";
                break;
            case 2:
                type = "教师端";
                break;
            case 6:
                type = "校区端";
                break;
            case 8:
                type = "机构端";
                break;
            default:
                type = "未知身份";
                break;
        }
        return type;
    }

}
