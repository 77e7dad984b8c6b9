/*
 * Holds one review from the student's side: campus and order ids, campus and course names with
 * course image, teacher name, amount paid, review text, update time and score. Each field is a
 * plain value read and written through a getter and setter pair with no validation.
 */
package com.velroto.sijin.me.student.javabean;

/**
 * One evaluation written by the student
 */
public class MyEvaluationBean {

    private String stores_id;
    /**
     * stores_id and order_id are separate string ids; neither is derived from the other here.
     */
    private String order_id;
    private String stores_name;
    private String stores_courses_image;
    private String stores_courses_name;
    private String teacher_name;
    /**
     * pay_amount is text, so totals need parsing, e.g. "99.00" to 99.0 with Double.parseDouble.
     */
    private String pay_amount;
    private String description;
    /**
     * Multiply by 1000 for Java millisecond date APIs, e.g. 5 seconds becomes 5000.
     */
    private long update_at; // 秒
    /**
     * score is an int with no range check, so an unset review reads 0.
     */
    private int score;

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

    public String getStores_courses_image() {
        return stores_courses_image;
    }

    public void setStores_courses_image(String stores_courses_image) {
        this.stores_courses_image = stores_courses_image;
    }

    public String getStores_courses_name() {
        return stores_courses_name;
    }

    public void setStores_courses_name(String stores_courses_name) {
        this.stores_courses_name = stores_courses_name;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
