/*
 * Detail view of one star teacher: profile text, a skill list, taught courses, evaluations and
 * images. It reuses CourseManageBean for the courses and EvaluationBean for the comments, so
 * changes to either class change what this screen can read.
 */
package com.velroto.sijin.home.javabean;

import com.velroto.sijin.me.organization.javabean.CourseManageBean;

import java.util.List;

/**
 * Star teacher detail (get_stores_teacher_info)
 */
public class StarTeacherDetailBean {

    private String nick_name;
    private String image;
    private String position;
    private String description; // 教师介绍
    /**
     * Skills and images are plain String lists and are null until set.
     */
    private List<String> skills;
    /**
     * Despite the name, this list holds whole CourseManageBean objects rather than bare ids.
     */
    private List<CourseManageBean> class_ids; // 所授课程
    /**
     * Each entry is a full EvaluationBean, so the score, text, timestamps and reply fields are all
     * available for each comment.
     */
    private List<EvaluationBean> comment_list;
    private List<String> images_list;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getSkills() {
        return skills;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public List<CourseManageBean> getClass_ids() {
        return class_ids;
    }

    public void setClass_ids(List<CourseManageBean> class_ids) {
        this.class_ids = class_ids;
    }

    public List<EvaluationBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<EvaluationBean> comment_list) {
        this.comment_list = comment_list;
    }

    public List<String> getImages_list() {
        return images_list;
    }

    public void setImages_list(List<String> images_list) {
        this.images_list = images_list;
    }
}
