/*
 * Holds one row of the class list: class id and name, course name, teacher name and image, status
 * code and head-count. It carries fewer fields than the class detail record, with courses_name in
 * place of a store course name and no progress or schedule fields; accessors only store and return
 * values.
 */
package com.velroto.sijin.me.organization.javabean;

// 班级列表
public class ClassManageBean {

    private String id;
    private String name;
    private String courses_name;
    private String teacher_name;
    private String teacher_image;
    /**
     * Same 1-3 codes as the class detail; any int is accepted and an unset row reads 0.
     */
    private int status; //1 待开班 2 已开班 3 已结班
    private int nums; //班级人数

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

    public String getCourses_name() {
        return courses_name;
    }

    public void setCourses_name(String courses_name) {
        this.courses_name = courses_name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
