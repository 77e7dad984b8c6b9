package com.velroto.sijin.me.teacher.javabean;

/**
 * The school a teacher belongs to (get_store_info_by_teacher)
 */
public class TeacherSchoolInfo {

    private String stores_id;
    private String stores_name;
    private String stores_image;
    private String stores_courses_count; // 课程数
    private String teacher_id;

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

    public String getStores_image() {
        return stores_image;
    }

    public void setStores_image(String stores_image) {
        this.stores_image = stores_image;
    }

    public String getStores_courses_count() {
        return stores_courses_count;
    }

    public void setStores_courses_count(String stores_courses_count) {
        this.stores_courses_count = stores_courses_count;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
