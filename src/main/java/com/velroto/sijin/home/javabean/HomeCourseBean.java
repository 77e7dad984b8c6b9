/*
 * One course row under a school in the home list, holding its id, name, image, price and lesson
 * figures. All fields are Strings with plain getters and setters.
 */
package com.velroto.sijin.home.javabean;

/**
 * One course shown under a school of the home list
 */
public class HomeCourseBean {

    private String id;
    private String name;
    private String image_url;
    private String price;
    /**
     * course_number and course_min are both text. A total such as 10 lessons of 45 minutes = 450
     * minutes has to be worked out by the caller after parsing both values.
     */
    private String course_number; // 课节
    private String course_min; // 每节分钟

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

    public String getCourse_number() {
        return course_number;
    }

    public void setCourse_number(String course_number) {
        this.course_number = course_number;
    }

    public String getCourse_min() {
        return course_min;
    }

    public void setCourse_min(String course_min) {
        this.course_min = course_min;
    }
}
