/*
 * One star student card of a school, holding an id, name, image and the course name it is listed
 * under. All are Strings with plain accessors and no checks.
 */
package com.velroto.sijin.home.javabean;

/**
 * One star student of a school
 */
public class StarStudentBean {

    private String id;
    private String name;
    private String image;
    /**
     * Only the course name is kept here; no course id is carried.
     */
    private String stores_courses_name;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStores_courses_name() {
        return stores_courses_name;
    }

    public void setStores_courses_name(String stores_courses_name) {
        this.stores_courses_name = stores_courses_name;
    }
}
