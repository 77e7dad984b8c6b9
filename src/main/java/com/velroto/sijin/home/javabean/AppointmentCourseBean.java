/*
 * Describes one trial course together with its list of bookable time entries. The outer bean
 * carries names, prices and durations as received, and the nested ExperienceTimeBean pairs a day
 * value with its time ranges; nothing is computed or validated here.
 */
package com.velroto.sijin.home.javabean;

import java.util.List;

/**
 * One experience (trial) course of a school (get_experience_courses)
 */
public class AppointmentCourseBean {

    private String id;
    private String name;
    private String image_url;
    /**
     * Both prices are text, so any comparison or discount figure needs parsing by the caller
     * first.
     */
    private String price; // 原价
    private String experience_price; // 体验价
    /**
     * This is an int while total_course_min is a String, so the two durations arrive in different
     * types and must be brought to one type before comparing.
     */
    private int experience_duration; // 体验时长, 分钟
    private String total_course_min; // 原课时长, 分钟
    /**
     * Null until set; the getter returns this same list, so edits made through it change the bean.
     */
    private List<ExperienceTimeBean> experience_time; // 可预约时间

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExperience_price() {
        return experience_price;
    }

    public void setExperience_price(String experience_price) {
        this.experience_price = experience_price;
    }

    public int getExperience_duration() {
        return experience_duration;
    }

    public void setExperience_duration(int experience_duration) {
        this.experience_duration = experience_duration;
    }

    public String getTotal_course_min() {
        return total_course_min;
    }

    public void setTotal_course_min(String total_course_min) {
        this.total_course_min = total_course_min;
    }

    public List<ExperienceTimeBean> getExperience_time() {
        return experience_time;
    }

    public void setExperience_time(List<ExperienceTimeBean> experience_time) {
        this.experience_time = experience_time;
    }

    public static class ExperienceTimeBean {

        private String date; // 当天零点, 秒
        /**
         * Kept as raw text; splitting it into separate ranges is left to the caller.
         */
        private String time; // 时间段(JSON数组字符串), 如 ["09:00~12:00"]

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
