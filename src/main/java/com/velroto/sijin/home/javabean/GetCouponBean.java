/*
 * One coupon offer from a school. It holds the title, amount and threshold as text, a validity
 * window in seconds, issue and claim counts, and a claimable flag, with plain accessors only.
 */
package com.velroto.sijin.home.javabean;

/**
 * One coupon a school gives out (get_coupons_by_stores)
 */
public class GetCouponBean {

    private String id;
    private String title;
    private String amount;
    private String min_amount; // 满多少可用
    /**
     * limit_start and limit_end are independent longs, and this class never checks that start
     * comes before end.
     */
    private long limit_start; // 秒, <=0 长期有效
    private long limit_end; // 秒
    /**
     * Plain ints. Any remaining count, such as nums minus use_nums (100 - 40 = 60), is left to the
     * caller.
     */
    private int nums; // 发放数量
    private int use_nums; // 已领数量
    /**
     * Stored as received; it is not computed from nums and use_nums here.
     */
    private boolean received; // true 还可以领取

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
