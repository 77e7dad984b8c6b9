/*
 * Holds the details of one evaluation as plain state: three parallel groups for the store, the
 * teacher and the course, each with a score, a comment text, a reply flag and a reply text, plus
 * ids, names, an image URL, two amounts and an update flag. Each getter returns its field as last
 * set and each setter stores its argument with no check, so the bean enforces no rules between
 * fields. Setters may be called in any order, and unset fields read as 0 or null.
 */
package com.velroto.sijin.me.student.javabean;

public class EvaluationDetailBean {
    private String teacher_nick_name;
    /**
     * Any int is accepted, since the setter does no range check, and the score reads 0 until it is
     * set; the same holds for the teacher and course scores.
     */
    private int stores_comment_score;
    private String stores_comment_desc;
    /**
     * An int flag that starts at 0, the same value as REPLY_STATUS_NOT, so a bean whose flag was
     * never set would compare as not replied against these constants.
     */
    private int stores_is_reply;
    private int teacher_comment_score;
    private String teacher_comment_desc;
    private int teacher_is_reply;
    private int courses_comment_score;
    private String courses_comment_desc;
    /**
     * Spelled course_is_reply, unlike the courses_ prefix of its neighbours, so its accessors are
     * getCourse_is_reply and setCourse_is_reply and code reading the course reply flag must use
     * that spelling.
     */
    private int course_is_reply;
    private String stores_id;
    private String stores_reply_desc;
    private String teacher_reply_desc;
    private String teacher_id;
    private String course_id;
    private String order_id;
    private String stores_name;
    private String teacher_name;
    private String courses_name;
    private String courses_image_url;
    /**
     * Both amounts are kept as String, so the bean does no parsing, arithmetic or formatting;
     * callers that compare or add them must parse the text and handle null or non-numeric values.
     */
    private String order_amount;
    private String pay_amount;
    private String courses_reply_desc;
    /**
     * Kept as an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int has_update;

    /**
     * ALL (-1) differs from both NOT (0) and REPLY (1), so it can never equal a reply flag that
     * holds one of those two values.
     */
    public static final int REPLY_STATUS_ALL = -1;     // -1：全部
    public static final int REPLY_STATUS_NOT = 0;      // 0：未回复
    public static final int REPLY_STATUS_REPLY = 1;    // 1：已回复

    public String getTeacher_nick_name() {
        return teacher_nick_name;
    }

    public void setTeacher_nick_name(String teacher_nick_name) {
        this.teacher_nick_name = teacher_nick_name;
    }

    public String getTeacher_reply_desc() {
        return teacher_reply_desc;
    }

    public void setTeacher_reply_desc(String teacher_reply_desc) {
        this.teacher_reply_desc = teacher_reply_desc;
    }

    public int getStores_comment_score() {
        return stores_comment_score;
    }

    public void setStores_comment_score(int stores_comment_score) {
        this.stores_comment_score = stores_comment_score;
    }

    public String getStores_comment_desc() {
        return stores_comment_desc;
    }

    public void setStores_comment_desc(String stores_comment_desc) {
        this.stores_comment_desc = stores_comment_desc;
    }

    public int getStores_is_reply() {
        return stores_is_reply;
    }

    public void setStores_is_reply(int stores_is_reply) {
        this.stores_is_reply = stores_is_reply;
    }

    public int getTeacher_comment_score() {
        return teacher_comment_score;
    }

    public void setTeacher_comment_score(int teacher_comment_score) {
        this.teacher_comment_score = teacher_comment_score;
    }

    public String getTeacher_comment_desc() {
        return teacher_comment_desc;
    }

    public void setTeacher_comment_desc(String teacher_comment_desc) {
        this.teacher_comment_desc = teacher_comment_desc;
    }

    public int getTeacher_is_reply() {
        return teacher_is_reply;
    }

    public void setTeacher_is_reply(int teacher_is_reply) {
        this.teacher_is_reply = teacher_is_reply;
    }

    public int getCourses_comment_score() {
        return courses_comment_score;
    }

    public void setCourses_comment_score(int courses_comment_score) {
        this.courses_comment_score = courses_comment_score;
    }

    public String getCourses_comment_desc() {
        return courses_comment_desc;
    }

    public void setCourses_comment_desc(String courses_comment_desc) {
        this.courses_comment_desc = courses_comment_desc;
    }

    public int getCourse_is_reply() {
        return course_is_reply;
    }

    public void setCourse_is_reply(int course_is_reply) {
        this.course_is_reply = course_is_reply;
    }

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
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

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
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

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getCourses_reply_desc() {
        return courses_reply_desc;
    }

    public void setCourses_reply_desc(String courses_reply_desc) {
        this.courses_reply_desc = courses_reply_desc;
    }

    public String getStores_reply_desc() {
        return stores_reply_desc;
    }

    public void setStores_reply_desc(String stores_reply_desc) {
        this.stores_reply_desc = stores_reply_desc;
    }

    /**
     * Returns the stored value, which is 0 both when the setter was never called and when it was
     * called with 0, so those two cases cannot be told apart here.
     */
    public int getHas_update() {
        return has_update;
    }

    public void setHas_update(int has_update) {
        this.has_update = has_update;
    }
}
