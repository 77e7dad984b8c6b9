/*
 * A plain holder for one withdrawal record's six string fields: type, amount, name, account, time
 * and status. The getters and setters read and write the fields directly with no checks, so a
 * field never set reads as null.
 */
package com.velroto.sijin.award.javabean;

/**
 * One withdrawal record
 */
public class AwardOutRecordBean {

    private String tip; // 提现类型
    /**
     * Held as text, so callers parse it if they need a number.
     */
    private String amount;
    private String real_name;
    private String alipay; // 支付宝账号
    /**
     * Kept as whatever string was set; nothing here parses or formats the time.
     */
    private String created_at;
    private String status; // 提现状态文字

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
