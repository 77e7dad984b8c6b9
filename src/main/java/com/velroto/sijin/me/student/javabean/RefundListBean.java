package com.velroto.sijin.me.student.javabean;

/**
 * One refund of the refund list
 */
public class RefundListBean {

    private String stores_id;
    private String order_id;
    private String stores_name;
    private String courses_name;
    private String courses_image_url;
    private String teacher_name;
    private String pay_amount;
    private String refund_amount;
    private int refund_status;
    private String refund_status_msg;
    private String account_image; // 学员头像
    private String nick_name; // 学员昵称

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getCourses_name() {
        return courses_name;
    }

    public void setCourses_name(String courses_name) {
        this.courses_name = courses_name;
    }

    public String getCourses_image_url() {
        return courses_image_url;
    }

    public void setCourses_image_url(String courses_image_url) {
        this.courses_image_url = courses_image_url;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_status_msg() {
        return refund_status_msg;
    }

    public void setRefund_status_msg(String refund_status_msg) {
        this.refund_status_msg = refund_status_msg;
    }

    public String getAccount_image() {
        return account_image;
    }

    public void setAccount_image(String account_image) {
        this.account_image = account_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
