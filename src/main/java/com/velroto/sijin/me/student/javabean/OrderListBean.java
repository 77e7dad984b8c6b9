package com.velroto.sijin.me.student.javabean;

/**
 * One order of the order lists (student and school)
 */
public class OrderListBean {

    private String order_id;
    private String stores_id;
    private String stores_name;
    private String courses_name;
    private String courses_image_url;
    private String teacher_name;
    private String pay_amount;
    private int type; // 1 课程 2 预约
    private int status; // 订单状态
    private String status_msg;
    private int can_comment; // 1 可以评价
    private int experience_duration; // 预约时长, 分钟
    private String account_image; // 学员头像
    private String nick_name; // 学员昵称

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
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

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }

    public int getCan_comment() {
        return can_comment;
    }

    public void setCan_comment(int can_comment) {
        this.can_comment = can_comment;
    }

    public int getExperience_duration() {
        return experience_duration;
    }

    public void setExperience_duration(int experience_duration) {
        this.experience_duration = experience_duration;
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
