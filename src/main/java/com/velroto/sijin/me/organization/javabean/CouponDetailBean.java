/*
 * Carries one coupon's settings: scope type, status, title, face value and threshold, issue and
 * claim counts, per-person limit, validity window and course ids. Values are stored and returned
 * unchanged by paired getters and setters, with no check between related fields.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.ArrayList;

// 优惠券详情 (get_coupons_info, add_coupons, edit_coupons)
public class CouponDetailBean {

    private String id;
    private int type; //1 全部课程可用 2 部分课程可用
    private int status;
    private String title;
    /**
     * Money values are text, so comparing or subtracting needs parsing first, e.g. amount "10"
     * against min_amount "100".
     */
    private String amount; //面额
    private String min_amount; //满多少可用
    /**
     * nums and use_nums are independent; remaining stock is nums minus use_nums, e.g. 100 − 37 =
     * 63, and nothing stops use_nums exceeding nums.
     */
    private int nums; //发放数量
    private int use_nums; //已领取数量
    private int limit; //每人限领
    /**
     * The validity window is two second counts with no check that limit_start precedes limit_end.
     */
    private long limit_start; //有效期开始(秒)
    private long limit_end; //有效期结束(秒)
    /**
     * The setter keeps the caller's list reference, so later edits to that list show through this
     * bean; null is accepted.
     */
    private ArrayList<String> course_id; //指定课程ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getUse_nums() {
        return use_nums;
    }

    public void setUse_nums(int use_nums) {
        this.use_nums = use_nums;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getLimit_start() {
        return limit_start;
    }

    public void setLimit_start(long limit_start) {
        this.limit_start = limit_start;
    }

    public long getLimit_end() {
        return limit_end;
    }

    public void setLimit_end(long limit_end) {
        this.limit_end = limit_end;
    }

    public ArrayList<String> getCourse_id() {
        return course_id;
    }

    public void setCourse_id(ArrayList<String> course_id) {
        this.course_id = course_id;
    }
}
