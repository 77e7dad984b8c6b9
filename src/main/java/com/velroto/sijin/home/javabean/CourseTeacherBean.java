/*
 * One teacher entry for a course, carrying an id, two name fields, an image and a price, all as
 * Strings with plain getters and setters.
 */
package com.velroto.sijin.home.javabean;

/**
 * One teacher who teaches a course (get_teacher_by_courses)
 */
public class CourseTeacherBean {

    private String id;
    private String nick_name;
    /**
     * Both nick_name and teacher_name are kept, and which one to show is left to the caller.
     */
    private String teacher_name;
    private String image;
    /**
     * The price is text; no parsing or currency handling happens in this class.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
