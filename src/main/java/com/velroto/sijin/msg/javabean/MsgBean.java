package com.velroto.sijin.msg.javabean;

/**
 * One message of the sent / received message lists
 */
public class MsgBean {

    private int type;
    private String title;
    private String type_msg; // 消息类型名称
    private String content;
    private long create_at; // 秒
    private String sender1;
    private String sender2;
    private int send_num; // 收件人数
    private String receive; // 收件人(JSON数组字符串)
    private String extra; // 消息ID, 查看收件人用

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_msg() {
        return type_msg;
    }

    public void setType_msg(String type_msg) {
        this.type_msg = type_msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getSender1() {
        return sender1;
    }

    public void setSender1(String sender1) {
        this.sender1 = sender1;
    }

    public String getSender2() {
        return sender2;
    }

    public void setSender2(String sender2) {
        this.sender2 = sender2;
    }

    public int getSend_num() {
        return send_num;
    }

    public void setSend_num(int send_num) {
        this.send_num = send_num;
    }

    public String getReceive() {
        return receive;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
