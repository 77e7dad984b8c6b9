/*
 * One category with an id, title and image as Strings. It extends BaseMultiChooseBean, so it can
 * be passed wherever that base type is expected, and it adds only these three fields with plain
 * accessors.
 */
package com.velroto.sijin.home.javabean;

import com.velroto.sijin.utils.adapter.BaseMultiChooseBean;

/**
 * One school category (home types, category tree children)
 */
public class HomeTypeBean extends BaseMultiChooseBean {

    private String id;
    private String title;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
