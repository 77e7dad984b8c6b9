/*
 * Holds one evaluation as shown in lists: who wrote it, which school, course and teacher it
 * concerns, the paid amount, the score and text, two timestamps and an optional reply. Every field
 * has a plain getter and setter, and nothing here derives or checks a value.
 */
package com.velroto.sijin.home.javabean;

/**
 * One evaluation of a course, teacher or school
 */
public class EvaluationBean {

    private String stores_id;
    private String order_id;
    private String student_image;
    private String nick_name;
    private String stores_name;
    private String stores_courses_name;
    private String stores_courses_image;
    private String teacher_name;
    /**
     * The amount is kept as text, so it must be parsed before any arithmetic.
     */
    private String pay_amount;
    /**
     * Stored as given with no range enforced; an unset score reads 0.
     */
    private int score;
    private String description;
    /**
     * Second-based values need multiplying by 1000 for millisecond APIs, so 60 becomes 60000.
     * Doing that in long, as the field already is, avoids the int overflow that second counts in
     * the billions would hit.
     */
    private long create_at; // 秒
    private long update_at; // 秒
    /**
     * is_reply, type and reply_desc are separate fields that nothing in this class ties together,
     * so check is_reply before reading the other two.
     */
    private int is_reply; // 1 已回复
    /**
     * Values 1 and 3 both name the same side according to the note, so a check for that side must
     * accept either value.
     */
    private int type; // 回复方: 1/3 店铺 2 老师
    private String reply_desc; // 回复内容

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

    public String getStudent_image() {
        return student_image;
    }

    public void setStudent_image(String student_image) {
        this.student_image = student_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getStores_courses_name() {
        return stores_courses_name;
    }

    public void setStores_courses_name(String stores_courses_name) {
        this.stores_courses_name = stores_courses_name;
    }

    public String getStores_courses_image() {
        return stores_courses_image;
    }

    public void setStores_courses_image(String stores_courses_image) {
        this.stores_courses_image = stores_courses_image;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(int is_reply) {
        this.is_reply = is_reply;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReply_desc() {
        return reply_desc;
    }

    public void setReply_desc(String reply_desc) {
        this.reply_desc = reply_desc;
    }
}
