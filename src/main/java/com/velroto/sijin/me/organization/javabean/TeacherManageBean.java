/*
 * Holds one teacher entry, extending BaseMultiChooseBean, with id, real and nick names, image,
 * level code, phone and position; accessors store and return values unchanged.
 */
package com.velroto.sijin.me.organization.javabean;

import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

// 教师列表
public class TeacherManageBean extends BaseMultiChooseBean {

    private String id;
    /**
     * teacher_name and nick_name are separate fields; neither falls back to the other here.
     */
    private String teacher_name;
    private String nick_name;
    private String image;
    /**
     * c_level is stored as given, so it reads 0 when unset, and other values pass through without
     * a check against the two listed codes.
     */
    private int c_level; //1 普通教师 2 明星教师
    private String phone;
    private String position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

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

    public int getC_level() {
        return c_level;
    }

    public void setC_level(int c_level) {
        this.c_level = c_level;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
