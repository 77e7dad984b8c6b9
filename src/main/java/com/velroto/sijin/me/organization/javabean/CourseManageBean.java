/*
 * Holds one course entry, extending BaseMultiChooseBean, with ids, names, price, image, status,
 * sales, star rating, rejection reason, lesson length and fixed time slot. inputPrice is kept
 * beside price so a value entered locally does not overwrite the received one; each accessor
 * stores and returns its field unchanged.
 */
package com.velroto.sijin.me.organization.javabean;

import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

// 课程列表
public class CourseManageBean extends BaseMultiChooseBean {

    /**
     * id and courses_id are two separate identifiers; neither is derived from the other here.
     */
    private String id;
    private String courses_id;
    private String name;
    private String short_name;
    /**
     * price and inputPrice are strings, so a blank or non-numeric entry is stored as is and must
     * be parsed and checked by the reader.
     */
    private String price;
    private String image_url;
    /**
     * notice_msg pairs with status 3; the bean does not clear it when status changes.
     */
    private int status; //1 已开课 2 已关课 3 未通过
    private int pay_nums; //已售
    /**
     * score is an int star count with no range check.
     */
    private int score; //星级
    private String notice_msg; //不通过原因
    private int course_min; //课时长(分钟)
    private String fix_time; //固定时间段
    private String inputPrice; //本地: 带课价格输入

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourses_id() {
        return courses_id;
    }

    public void setCourses_id(String courses_id) {
        this.courses_id = courses_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPay_nums() {
        return pay_nums;
    }

    public void setPay_nums(int pay_nums) {
        this.pay_nums = pay_nums;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }

    public int getCourse_min() {
        return course_min;
    }

    public void setCourse_min(int course_min) {
        this.course_min = course_min;
    }

    public String getFix_time() {
        return fix_time;
    }

    public void setFix_time(String fix_time) {
        this.fix_time = fix_time;
    }

    public String getInputPrice() {
        return inputPrice;
    }

    public void setInputPrice(String inputPrice) {
        this.inputPrice = inputPrice;
    }
}
