package com.velroto.sijin.me.javabean;

/**
 * One school of the logged-in school account (switch list)
 */
public class SchoolListBean {

    private String id; // 门店ID
    private String name; // 门店名称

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
}
