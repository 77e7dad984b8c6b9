package com.velroto.sijin.msg.javabean;

/**
 * One receiver of a sent message
 */
public class NotifyReceiveBean {

    private String image;
    private String nick_name;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
