/*
 * A plain holder for one award entry's image, nick name, amount and creation time, all kept as
 * strings. Getters and setters pass values through unchanged, and an unset field reads as null.
 */
package com.velroto.sijin.award.javabean;

/**
 * One credited award entry
 */
public class AwardDetailBean {

    private String image;
    private String nick_name;
    /**
     * Text, not a number, so any arithmetic or formatting is left to callers.
     */
    private String amount;
    private String created_at;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
