/*
 * Carries a course's details: descriptive strings, price and trial-lesson fields, store data, a
 * collection flag, and nested lists of CouponManageBean and TeacherManageBean. Accessors read or
 * write fields directly with no validation. Several count- and price-like values are Strings,
 * while level, type, is_experience, score, pay_nums and status are ints. toString builds text from
 * a subset of the fields.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.List;

public class CourseDetailBean {

    /**
     * Fields without a modifier are package-private, so other classes in this package can read and
     * write them directly, bypassing the setters. The four private fields are reachable only
     * through their accessors.
     */
    String id;
    /**
     * getImages returns the stored reference, so a caller that changes that list changes this
     * bean's list too. It is null until setImages runs.
     */
    List<String> images;
    String name; //课程名称
    String stores_id; //机构课程ID
    String short_name;  //短名称
    String info;//课程介绍
    /**
     * price and experience_price are Strings, so arithmetic needs conversion first, and null must
     * be handled before parsing.
     */
    String price;//价格
    String image_url;//课程图片
    String course_min;//课程课时/课节
    String course_number;//可用机构数量
    int level; //等级
    String course_class_number; //课程班级数量
    /**
     * is_experience is an int rather than a boolean and defaults to 0.
     */
    int is_experience;   //是否有体验课
    String experience_time;//体验课到期时间
    String valid_at;//有效期至
    /**
     * No check limits type to the values listed in its comment, and a default bean holds 0.
     */
    int type; //1为定制课 2为滑动课
    String fix_time;//	固定时间段
    /**
     * Kept as raw text; the bean does not parse it, so any structure inside must be read by the
     * caller.
     */
    String p_information;     //拼课信息  json（p_information）
    String experience_price;//体验课金额
    String experience_duration;//体验课时长
    String stores_name;
    String stores_image;
    String stores_courses_nums;
    /**
     * Defaults to false, and its getter uses the boolean form isCollection, unlike int flags such
     * as is_experience.
     */
    boolean collection;
    String phone;
    /**
     * coupons_list and teacher_list stay null until set, so check for null before iterating.
     */
    private List<CouponManageBean> coupons_list;
    private List<TeacherManageBean> teacher_list;
    private int score;
    private int pay_nums;
    int status;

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

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This method and setCoupons_lis below both assign the same coupons_list field, so either call
     * replaces the list.
     */
    public void setCoupons_list(List<CouponManageBean> coupons_list) {
        this.coupons_list = coupons_list;
    }

    public List<TeacherManageBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherManageBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<CouponManageBean> getCoupons_list() {
        return coupons_list;
    }

    public void setCoupons_lis(List<CouponManageBean> coupons_list) {
        this.coupons_list = coupons_list;
    }

    public String getStores_name() {
        return stores_name;
    }

    public void setStores_name(String stores_name) {
        this.stores_name = stores_name;
    }

    public String getStores_image() {
        return stores_image;
    }

    public void setStores_image(String stores_image) {
        this.stores_image = stores_image;
    }

    public String getStores_courses_nums() {
        return stores_courses_nums;
    }

    public void setStores_courses_nums(String stores_courses_nums) {
        this.stores_courses_nums = stores_courses_nums;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public String getCourse_min() {
        return course_min;
    }

    public void setCourse_min(String course_min) {
        this.course_min = course_min;
    }

    public String getCourse_number() {
        return course_number;
    }

    public void setCourse_number(String course_number) {
        this.course_number = course_number;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCourse_class_number() {
        return course_class_number;
    }

    public void setCourse_class_number(String course_class_number) {
        this.course_class_number = course_class_number;
    }

    public int getIs_experience() {
        return is_experience;
    }

    public void setIs_experience(int is_experience) {
        this.is_experience = is_experience;
    }

    public String getExperience_time() {
        return experience_time;
    }

    public void setExperience_time(String experience_time) {
        this.experience_time = experience_time;
    }

    public String getValid_at() {
        return valid_at;
    }

    public void setValid_at(String valid_at) {
        this.valid_at = valid_at;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFix_time() {
        return fix_time;
    }

    public void setFix_time(String fix_time) {
        this.fix_time = fix_time;
    }

    public String getP_information() {
        return p_information;
    }

    public void setP_information(String p_information) {
        this.p_information = p_information;
    }

    public String getExperience_price() {
        return experience_price;
    }

    public void setExperience_price(String experience_price) {
        this.experience_price = experience_price;
    }

    public String getExperience_duration() {
        return experience_duration;
    }

    public void setExperience_duration(String experience_duration) {
        this.experience_duration = experience_duration;
    }

    @Override
    public String toString() {
        // Prints only the listed fields. It leaves out id, stores_name, stores_image,
        // stores_courses_nums, collection, phone, both nested lists, score, pay_nums and status.
        // The int fields level, is_experience and type are wrapped in quotes like the strings, and
        // a null field prints as null.
        return "CourseDetailBean{" +
                "name='" + name + '\'' +
                ", stores_id='" + stores_id + '\'' +
                ", short_name='" + short_name + '\'' +
                ", info='" + info + '\'' +
                ", price='" + price + '\'' +
                ", image_url='" + image_url + '\'' +
                ", course_min='" + course_min + '\'' +
                ", course_number='" + course_number + '\'' +
                ", level='" + level + '\'' +
                ", course_class_number='" + course_class_number + '\'' +
                ", is_experience='" + is_experience + '\'' +
                ", experience_time='" + experience_time + '\'' +
                ", valid_at='" + valid_at + '\'' +
                ", type='" + type + '\'' +
                ", fix_time='" + fix_time + '\'' +
                ", p_information='" + p_information + '\'' +
                ", images='" + images + '\'' +
                ", experience_price='" + experience_price + '\'' +
                ", experience_duration='" + experience_duration + '\'' +
                '}';
    }
}
