/*
 * Detail view of one star student: name, image, teacher nickname, course name, introduction text
 * and a list of extra images, with plain accessors. Unlike StarStudentBean it carries no id, so
 * the caller has to already know which student it asked for.
 */
package com.velroto.sijin.home.javabean;

import java.util.List;

/**
 * Star student detail (get_stores_student_info)
 */
public class StarStudentDetailBean {

    private String student_name;
    private String image;
    private String teacher_nick_name;
    private String courses_name;
    private String specialty_desc; // 学员介绍
    /**
     * Null until set. The getter returns this same list, so callers should copy it before changing
     * it if the bean is shared.
     */
    private List<String> images_list;

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTeacher_nick_name() {
        return teacher_nick_name;
    }

    public void setTeacher_nick_name(String teacher_nick_name) {
        this.teacher_nick_name = teacher_nick_name;
    }

    public String getCourses_name() {
        return courses_name;
    }

    public void setCourses_name(String courses_name) {
        this.courses_name = courses_name;
    }

    public String getSpecialty_desc() {
        return specialty_desc;
    }

    public void setSpecialty_desc(String specialty_desc) {
        this.specialty_desc = specialty_desc;
    }

    public List<String> getImages_list() {
        return images_list;
    }

    public void setImages_list(List<String> images_list) {
        this.images_list = images_list;
    }
}
