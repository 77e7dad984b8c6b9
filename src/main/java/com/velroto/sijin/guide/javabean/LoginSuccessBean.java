/*
 * Carries the data returned for a signed-in user as a mutable bean: each field has a getter and
 * setter, and toString prints all nine fields on one line.
 */
package com.velroto.sijin.guide.javabean;

public class LoginSuccessBean {
    private String id;
    private String phone;
    private String image;
    private String nick_name;
    /**
     * Unlike the String fields, type is a primitive int, so it reads 0 rather than null until it
     * is set.
     */
    private int type;
    private String notice_msg;
    private String accid;//网易云用户id
    private String im_token;//网易云用户token
    /**
     * code_id is only stored and returned here; nothing in this class reads or checks it.
     */
    private String code_id;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null field prints as the text null;
        // type is printed unquoted, e.g. type 2 gives ", type=2".
        return "LoginSuccessBean{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", image='" + image + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", type=" + type +
                ", notice_msg='" + notice_msg + '\'' +
                ", accid='" + accid + '\'' +
                ", im_token='" + im_token + '\'' +
                ", code_id='" + code_id + '\'' +
                '}';
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getAccid() {
        return accid;
    }

    public String getIm_token() {
        return im_token;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotice_msg() {
        return notice_msg;
    }

    public void setNotice_msg(String notice_msg) {
        this.notice_msg = notice_msg;
    }
}
