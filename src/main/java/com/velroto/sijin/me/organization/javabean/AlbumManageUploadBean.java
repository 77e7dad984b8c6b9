/*
 * Holds one album picture as a string id and an image URL string; each setter stores whatever is
 * passed, including null.
 */
package com.velroto.sijin.me.organization.javabean;

// 相册图片
public class AlbumManageUploadBean {

    private String id;
    private String images_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImages_url() {
        return images_url;
    }

    public void setImages_url(String images_url) {
        this.images_url = images_url;
    }
}
