/*
 * Holds one album category for display: an integer type, a name, a cover image string and a
 * picture count, each read and replaced only through its own getter and setter.
 */
package com.velroto.sijin.me.organization.javabean;

// 相册分类
public class AlbumManageBean {

    /**
     * type is a bare int code, and the setter accepts any value; an unset bean reads 0.
     */
    private int type;
    private String name;
    private String image; //封面
    private int count; //图片数量

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
