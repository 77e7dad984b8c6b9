/*
 * Holds one student record: ids, names, images, an int status with constants from 0 to 6, progress
 * counters, a teacher's id, name and image, a class id, a long time and an end-class type. It
 * extends BaseMultiChooseBean, so it can sit in lists typed on that base. Each accessor reads or
 * writes one field with no validation.
 */
package com.velroto.sijin.me.organization.javabean;

import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

// 学生服务
public class StudentManageBean extends BaseMultiChooseBean {

    /**
     * 服务状态(status)
     */

    public static final int STUDENT_STATUS_ALL = 0;           // 全部
    /**
     * The constant values run without gaps from 0 (ALL) to 6. A new bean's status defaults to 0,
     * so it equals STUDENT_STATUS_ALL until set.
     */
    public static final int STUDENT_STATUS_WAIT_SCHEDULE = 1; //待排期
    public static final int STUDENT_STATUS_WAIT_OPEN = 2;     //待开课
    public static final int STUDENT_STATUS_STUDY = 3;         //学习中
    public static final int STUDENT_STATUS_FINISHED = 4;      //学习结束
    public static final int STUDENT_STATUS_WAIT_REPAIR = 5;   //待补课
    public static final int STUDENT_STATUS_EXPIRED = 6;      // 过期

    private String id;
    private String name;
    private String account_id;
    private String courses_name;
    private String student_image;
    private int status;
    /**
     * Nothing keeps now_progress within total_progress. With a total of 20 and now of 5, 15
     * remain, but callers must guard against now exceeding total and against a total of 0 when
     * dividing.
     */
    private int total_progress;
    private int now_progress;
    private String teacher_name;//补课老师
    private String teacher_image;//补课老师头像;
    /**
     * teacher_id, teacher_name and teacher_image are set independently, so a bean may have an id
     * without a name or image.
     */
    private String teacher_id;
    private String stores_courses_class_id;
    /**
     * ent_time is a long with no unit fixed here and is 0 when unset.
     */
    private long ent_time;
    /**
     * end_class_type is an int with no constants in this class, and it defaults to 0.
     */
    private int end_class_type;

    public int getEnd_class_type() {
        return end_class_type;
    }

    public void setEnd_class_type(int end_class_type) {
        this.end_class_type = end_class_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getStudent_image() {
        return student_image;
    }

    public void setStudent_image(String student_image) {
        this.student_image = student_image;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getCourses_name() {
        return courses_name;
    }

    public void setCourses_name(String courses_name) {
        this.courses_name = courses_name;
    }

    public int getTotal_progress() {
        return total_progress;
    }

    public void setTotal_progress(int total_progress) {
        this.total_progress = total_progress;
    }

    public int getNow_progress() {
        return now_progress;
    }

    public void setNow_progress(int now_progress) {
        this.now_progress = now_progress;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getStores_courses_class_id() {
        return stores_courses_class_id;
    }

    public void setStores_courses_class_id(String stores_courses_class_id) {
        this.stores_courses_class_id = stores_courses_class_id;
    }

    public long getEnt_time() {
        return ent_time;
    }

    public void setEnt_time(long ent_time) {
        this.ent_time = ent_time;
    }
}
