/*
 * One selectable complaint type: a numeric id, unlike the String ids of the other beans here, and
 * its display name.
 */
package com.velroto.sijin.home.javabean;

/**
 * One complaint type (get_complaint_type)
 */
public class ComplaintBean {

    private int id;
    private String type; // 投诉类型名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
