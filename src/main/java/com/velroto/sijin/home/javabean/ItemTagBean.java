package com.velroto.sijin.home.javabean;

/**
 * One tag of a school row: a coupon title (type 0) or a school tag (type 1)
 */
public class ItemTagBean {

    private int type; // 0 优惠券 1 标签
    private String title;

    public ItemTagBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
