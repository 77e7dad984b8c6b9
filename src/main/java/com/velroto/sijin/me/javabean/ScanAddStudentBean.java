/*
 * Carries what a scanned code provides for adding a student: a school, a course and a teacher,
 * each as an id with a name, plus course and teacher images and a course number. All nine fields
 * are Strings with plain getters and setters, nothing is validated, and an unset field reads null.
 */
package com.velroto.sijin.me.javabean;

/**
 * Contents of the QR code that adds a student to a school course
 */
public class ScanAddStudentBean {

    /**
     * Each id travels with its own name field, and the class does not check that a name matches
     * its id.
     */
    private String stores_id; // 店铺ID
    private String stores_name;
    private String course_id; // 课程ID
    private String course_name;
    private String course_image;
    /**
     * This is text, so a comparison against a lesson count needs parsing first: "12" must become
     * 12 before a check such as chosen <= 12.
     */
    private String course_number; // 课程最大节数
    private String teacher_id; // 教师ID
    private String teacher_name;
    private String teacher_image;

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

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_image() {
        return course_image;
    }

    public void setCourse_image(String course_image) {
        this.course_image = course_image;
    }

    public String getCourse_number() {
        return course_number;
    }

    public void setCourse_number(String course_number) {
        this.course_number = course_number;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }
}
