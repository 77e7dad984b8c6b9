/*
 * Holds a picture captcha's img and ckey strings plus a sensitive flag, exposed through plain
 * getters and setters.
 */
package com.velroto.sijin.guide.javabean;

public class PicCaptchaBean {
    /**
     * Defaults to false until set.
     */
    private boolean sensitive;
    private String img;
    private String ckey;

    public boolean isSensitive() {
        return sensitive;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCkey() {
        return ckey;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }
}
