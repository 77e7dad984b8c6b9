/*
 * Account profile of the current user (avatar, nickname, phone, sex and birthday), each with a
 * plain getter and setter.
 */
package com.velroto.sijin.me.javabean;

/**
 * Account info of the logged-in user (get_account_info / update_account)
 */
public class UserInfoBean {

    private String image; // 头像
    private String nick_name; // 昵称
    private String phone;
    /**
     * Left unset, this stays 0, which is neither listed value.
     */
    private int sex; // 1男2女
    /**
     * Stored in seconds, so a millisecond API needs birthday * 1000L; for example, 86400 becomes
     * 86400000.
     */
    private long birthday; // 生日, 秒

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }
}
