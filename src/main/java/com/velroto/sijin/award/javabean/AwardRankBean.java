/*
 * A plain holder for one ranking row: image, nick name and total amount. All are strings that read
 * as null until set, with no conversion in the getters or setters.
 */
package com.velroto.sijin.award.javabean;

/**
 * One row of the award ranking
 */
public class AwardRankBean {

    private String image;
    private String nick_name;
    private String total_amount; // 总金额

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

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
