package com.velroto.sijin.msg.javabean;

/**
 * One notification of the notify list
 */
public class NotifyBean {

    private String id;
    private int type; // 通知类型 NotifyType
    private int notice; // 通知跳转类型 NotifyNotice
    private String body; // 通知内容
    private String time;
    private String extra; // 跳转参数(JSON字符串)
    private boolean is_read; // 是否已读

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
