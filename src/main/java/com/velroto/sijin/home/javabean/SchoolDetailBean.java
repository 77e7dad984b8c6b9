/*
 * Collects everything a school detail screen shows in one object: contact and address, map
 * coordinates, opening hours, months and weekdays, and info and tag text lists. It also holds five
 * lists of related objects, four of them typed with beans from the organization javabean package,
 * plus a collected flag. Every field has a plain getter and setter, nothing is parsed or checked,
 * and every list is null until set. Getters hand out the stored list itself, so edits made through
 * them change this bean.
 */
package com.velroto.sijin.home.javabean;

import com.velroto.sijin.me.organization.javabean.AlbumManageBean;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;

import java.util.List;

/**
 * School detail (stores_deteail_info)
 */
public class SchoolDetailBean {

    private String id;
    private String name;
    private String phone;
    private String brief_address;
    private String address;
    /**
     * Coordinates are Strings, so they must be parsed to numbers before any map or distance use,
     * and a blank or malformed value would make that parsing fail.
     */
    private String latitude;
    private String longitude;
    /**
     * Both ends are text, so comparing them with the current time requires parsing them first.
     */
    private String opend_start; // 营业开始
    private String opend_end; // 营业结束
    /**
     * Each entry is a String, not an int, so a weekday check must compare text or parse first, for
     * example "3" versus 3.
     */
    private List<String> months; // 营业月份
    private List<String> week_days; // 营业星期 1-7
    /**
     * Album entries reuse AlbumManageBean, so a change to that class also changes what this screen
     * receives.
     */
    private List<AlbumManageBean> images_list; // 相册
    private List<String> stores_info;
    private List<String> merchant_stores_tags;
    /**
     * These lists reuse management-side beans, so the detail screen and the management screens
     * share one shape for coupons, teachers and courses.
     */
    private List<CouponManageBean> coupons_list;
    private List<TeacherManageBean> teacher_list; // 明星教师
    private List<StarStudentBean> star_students; // 明星学员
    private List<CourseManageBean> courses_list; // 热门课程
    /**
     * Defaults to false, which reads as not collected when the value is never set.
     */
    private boolean collection; // 是否已收藏

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBrief_address() {
        return brief_address;
    }

    public void setBrief_address(String brief_address) {
        this.brief_address = brief_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpend_start() {
        return opend_start;
    }

    public void setOpend_start(String opend_start) {
        this.opend_start = opend_start;
    }

    public String getOpend_end() {
        return opend_end;
    }

    public void setOpend_end(String opend_end) {
        this.opend_end = opend_end;
    }

    public List<String> getMonths() {
        return months;
    }

    public void setMonths(List<String> months) {
        this.months = months;
    }

    public List<String> getWeek_days() {
        return week_days;
    }

    public void setWeek_days(List<String> week_days) {
        this.week_days = week_days;
    }

    public List<AlbumManageBean> getImages_list() {
        return images_list;
    }

    public void setImages_list(List<AlbumManageBean> images_list) {
        this.images_list = images_list;
    }

    public List<String> getStores_info() {
        return stores_info;
    }

    public void setStores_info(List<String> stores_info) {
        this.stores_info = stores_info;
    }

    public List<String> getMerchant_stores_tags() {
        return merchant_stores_tags;
    }

    public void setMerchant_stores_tags(List<String> merchant_stores_tags) {
        this.merchant_stores_tags = merchant_stores_tags;
    }

    public List<CouponManageBean> getCoupons_list() {
        return coupons_list;
    }

    public void setCoupons_list(List<CouponManageBean> coupons_list) {
        this.coupons_list = coupons_list;
    }

    public List<TeacherManageBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherManageBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    public List<StarStudentBean> getStar_students() {
        return star_students;
    }

    public void setStar_students(List<StarStudentBean> star_students) {
        this.star_students = star_students;
    }

    public List<CourseManageBean> getCourses_list() {
        return courses_list;
    }

    public void setCourses_list(List<CourseManageBean> courses_list) {
        this.courses_list = courses_list;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }
}
