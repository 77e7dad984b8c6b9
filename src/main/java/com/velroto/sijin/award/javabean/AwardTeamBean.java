/*
 * A plain holder for one team member's image, nick name and level strings. The getters and setters
 * pass values through unchanged, so an unset level reads as null rather than empty.
 */
package com.velroto.sijin.award.javabean;

/**
 * One member of the award team
 */
public class AwardTeamBean {

    private String image;
    private String nick_name;
    private String level; // 等级, 为空不显示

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
