/*
 * Integer codes for order status, order list filter tabs and refund steps, plus predicates and a
 * label lookup that read those codes. The codes are plain ints compared directly. Status codes
 * skip 8 and 9, and the refund-step comments refer to the status each step leads to.
 */
package com.velroto.sijin.utils;

public class OrderUtils {

    /**
     * 全部
     */
    public static final int ALL = 0;
    /**
     * 待付款
     */
    public static final int WAIT_PAY = 1;
    /**
     * 支付成功
     */
    public static final int PAY_SUCCESS = 2;
    /**
     * 支付失败
     */
    public static final int PAY_FAIL = 3;
    /**
     * 待接单的付费预约
     */
    public static final int WAIT_ACCEPT_APPOINTMENT = 4;
    /**
     * 接单成功，打电话开始上课付费预约
     */
    public static final int ACCEPTED_APPOINTMENT = 5;
    /**
     * 超过问询的付费预约
     */
    public static final int OVERTIME = 6;
    /**
     * 正在申请退款
     */
    public static final int REFUNDING = 7;

    /**
     * Order status code 10. REFUND_TYPE_SCHOOL_AGREE is documented as leading to status 10.
     */
    public static final int REFUND = 10;

    /**
     * 退款
     */
    public static final int CANCELED = 11;

    /**
     * 完成
     */
    public static final int FINISHED = 12;

    /**
     * 已删除
     */
    public static final int DELETED = 13;
    /**
     * 拒绝的预约
     */
    public static final int REFUSED_APPOINTMENT = 14;
    /**
     * 取消退款
     */
    public static final int CANCEL_REFUND = 15;
    /**
     * 上课超时
     */
    public static final int OVER_TIME_APPOINTMENT = 16;

    /**
     * 订单筛选类型 全部
     */
    public static final int FILTER_TYPE_ALL = 0;
    /**
     * 订单筛选类型 待付款
     */
    public static final int FILTER_TYPE_WAIT_PAY = 1;
    /**
     * 订单筛选类型 待评价
     */
    public static final int FILTER_TYPE_WAIT_EVALUATION = 2;
    /**
     * 订单筛选类型 已完成
     */
    public static final int FILTER_TYPE_FINISH = 3;
    /**
     * 订单筛选类型 待接单
     */
    public static final int FILTER_TYPE_WAIT_ACEEPT = 4;

    /**
     * 申请退款 状态7
     */
    public static final int REFUND_TYPE_APPLY = 1;
    /**
     * 校区拒绝 状态8
     */
    public static final int REFUND_TYPE_SCHOOL_REJECT = 2;
    /**
     * 学员 拒绝 状态8
     */
    public static final int REFUND_TYPE_STUDENT_REJECT = 3;
    /**
     * 学员 同意 状态8
     */
    public static final int REFUND_TYPE_STUDENT_AGREE = 4;
    /**
     * 校区 同意 状态10
     */
    public static final int REFUND_TYPE_SCHOOL_AGREE = 5;
    /**
     * 学员 取消退款 状态 2
     */
    public static final int REFUND_TYPE_STUDENT_CANCEL = 6;
    /**
     * 校区 超过七天未向学员打款 状态12
     */
    public static final int REFUND_TYPE_SCHOOL_PAY = 7;
    /**
     * 退款成功 状态13
     */
    public static final int REFUND_TYPE_REFUND_SUCCESS = 8;


    /**
     * True only for OVERTIME (6) and CANCELED (11). Every other status, including FINISHED, cannot
     * be deleted.
     */
    public static boolean canDelete(int status_final) {
        if (status_final == OVERTIME || status_final == CANCELED) {
            // 超时||退款后
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses an exclusion list. Any code other than 1, 3, 6, 11 or 13 counts as paid, including ALL
     * (0) and unknown codes. For example, REFUNDING (7) returns true.
     */
    public static boolean isPay(int orderStatus) {
        return orderStatus != WAIT_PAY && orderStatus != DELETED
                && orderStatus != PAY_FAIL && orderStatus != OVERTIME
                && orderStatus != CANCELED;
    }


    /**
     * 支付类型
     */
    public static String getPayTypeStr(int payType) {
        // Only codes 1 and 2 have payment-channel labels. Every other value maps to the unknown
        // label.
        String payTypeStr;
        switch (payType) {
            case 2:
                payTypeStr = "支付宝";
                break;
            case 1:
                payTypeStr = "微信";
                break;
            default:
                payTypeStr = "未知";
                break;
        }
        return payTypeStr;
    }
}
