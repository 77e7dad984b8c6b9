/*
 * Holds one account summary for the award area as plain String fields, each with a getter and
 * setter that store and return the value unchanged. Amounts, counts and codes are all kept as
 * text, so nothing here parses, validates or formats them, and every field is null until it is
 * set. If a name-based JSON mapper such as Gson fills it, the snake_case field names are what it
 * matches against keys, so renaming a field changes what it reads.
 */
package com.velroto.sijin.award.javabean;

public class AwardCenterBean {
    /**
     * Amount fields hold text, so a caller that compares or adds them must parse first and handle
     * null or non-numeric values.
     */
    private String cash_out_amount;/*累计提现金额*/
    private String total_amount;/*总资产*/
    private String annotations;
    private String inviter_code;/*邀请码*/
    /**
     * Although it holds a count of people, this is a String, so the count reaches callers as text.
     */
    private String inviter;/*邀请人数*/
    private String bonus;/*累计返现*/
    private String cash_out;/*提现金额*/
    private String alipay;/*alipay支付宝账号*/
    private String real_name;/*支付宝真实姓名*/
    private String inviter_url;
    private String qrcode;

    public String getCash_out_amount() {
        return cash_out_amount;
    }

    public void setCash_out_amount(String cash_out_amount) {
        this.cash_out_amount = cash_out_amount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getAnnotations() {
        return annotations;
    }

    public void setAnnotations(String annotations) {
        this.annotations = annotations;
    }

    public String getInviter_code() {
        return inviter_code;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getCash_out() {
        return cash_out;
    }

    public void setCash_out(String cash_out) {
        this.cash_out = cash_out;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getInviter_url() {
        return inviter_url;
    }

    public void setInviter_url(String inviter_url) {
        this.inviter_url = inviter_url;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
