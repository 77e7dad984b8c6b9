/*
 * Holds a single pay_code string with its getter and setter.
 */
package com.velroto.sijin.home.javabean;

public class AliPayBean {

    private String pay_code;

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }
}
