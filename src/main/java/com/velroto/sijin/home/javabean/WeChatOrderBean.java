/*
 * Holds the prepay fields of an order: merchant number, prepay id, nonce, timestamp and signature.
 * All are Strings with plain getters and setters.
 */
package com.velroto.sijin.home.javabean;

/**
 * WeChat prepay data of an order (pay_type 1)
 */
public class WeChatOrderBean {

    private String mch_id; // 商户号
    private String prepay_id;
    private String nonce_str;
    /**
     * Kept as text, not a number, and no conversion happens here.
     */
    private String timestamp;
    /**
     * The signature is only stored; this class neither computes nor checks it.
     */
    private String sign;

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
