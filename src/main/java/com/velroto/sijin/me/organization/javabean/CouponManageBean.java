/*
 * Describes a coupon: amounts, limits, counts, long timestamps, and store and coupon identifiers,
 * plus two groups of int constants for usage state and coupon type. Every accessor reads or writes
 * one field directly with no validation, so any int or String is accepted. Unset fields stay 0 or
 * null.
 */
package com.velroto.sijin.me.organization.javabean;

public class CouponManageBean {

    /**
     * 查看优惠券使用
     */
    public static final int COUPON_USE_STATUS_ALL = 0;
    /**
     * Usage states run from 0 to 3, with 0 as the ALL value. The type group also uses 0 for ALL,
     * so a bare 0 has meaning only once you know which group it is compared against.
     */
    public static final int COUPON_USE_STATUS_UNUSE = 1;
    public static final int COUPON_USE_STATUS_USED = 2;
    public static final int COUPON_USE_STATUS_EXCEEDTIME = 3;

    /**
     * 优惠券类型
     */
    public static final int COUPON_TYPE_ALL = 0;
    /**
     * Type values run from 0 to 2. Values 1 and 2 overlap numerically with UNUSE and USED, so
     * compare a field only against the constant group that matches its use.
     */
    public static final int COUPON_TYPE_OPEN = 1;
    public static final int COUPON_TYPE_CLOSE = 2;


    private String id;
    private String title;
    /**
     * amount and min_amount are Strings, so comparing amount against min_amount needs both
     * converted to numbers first. Compared as strings, "9" sorts after "10".
     */
    private String amount;
    private String min_amount;
    /**
     * limit_start, limit_end and use_at are longs with no unit set here, and no check keeps
     * limit_start at or before limit_end.
     */
    private long limit_start;
    private long limit_end;
    private int unused_nums;
    private int status;
    private int type;
    private int limit;
    private int nums;
    private String stores_id;
    private String coupons_id;
    private long use_at;
    /**
     * use_status has no code link to the COUPON_USE_STATUS_* constants. A default bean holds 0,
     * which equals COUPON_USE_STATUS_ALL.
     */
    private int use_status;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    private String store_name;

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public int getUse_status() {
        return use_status;
    }

    public void setUse_status(int use_status) {
        this.use_status = use_status;
    }

    public long getUse_at() {
        return use_at;
    }
    public void setUse_at(long use_at) {
        this.use_at = use_at;
    }
    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public int getUnused_nums() {
        return unused_nums;
    }

    public void setUnused_nums(int unused_nums) {
        this.unused_nums = unused_nums;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
