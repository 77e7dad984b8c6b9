/*
 * Holds one teacher record: identity and contact data, ID card number and images, a level,
 * position, taught courses with prices, skills, description and gallery images. The nested
 * ClassIdsBean pairs each course with two prices. Every field has a plain getter and setter and
 * nothing is checked, so required fields must be enforced by the screens that fill it.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.List;

// 添加/编辑教师 (get_teacher_info, add_teacher, edit_teacher)
public class AddTeacherBean {

    /**
     * id and stores_id are both Strings, and nothing here requires id to be set, so the same shape
     * can describe a teacher that has not been saved yet.
     */
    private String id;
    private String stores_id;
    private String real_name;
    private String image;
    private String nick_name;
    /**
     * Left unset, this int is 0, which matches neither documented value.
     */
    private int sex; //1 男 2 女
    private String phone;
    private String id_card;
    /**
     * A list rather than two named fields, so front and back are told apart only by their position
     * in the list.
     */
    private List<String> card_image; //身份证正反面
    /**
     * The same default of 0 applies here, and 0 is neither of the levels listed.
     */
    private int c_level; //1 普通教师 2 明星教师
    private String position;
    /**
     * Null until set. The getter returns this same list, so adding courses through it changes the
     * bean directly.
     */
    private List<ClassIdsBean> class_ids; //带课课程
    private List<String> skills;
    private String description;
    private List<String> images_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public List<String> getCard_image() {
        return card_image;
    }

    public void setCard_image(List<String> card_image) {
        this.card_image = card_image;
    }

    public int getC_level() {
        return c_level;
    }

    public void setC_level(int c_level) {
        this.c_level = c_level;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<ClassIdsBean> getClass_ids() {
        return class_ids;
    }

    public void setClass_ids(List<ClassIdsBean> class_ids) {
        this.class_ids = class_ids;
    }

    public List<String> getSkills() {
        return skills;
    }

    public void setSkills(List<String> skills) {
        this.skills = skills;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages_list() {
        return images_list;
    }

    public void setImages_list(List<String> images_list) {
        this.images_list = images_list;
    }

    // 带课课程: 课程ID和带课价格
    public static class ClassIdsBean {

        /**
         * The name is carried next to the id, and nothing checks that the two match.
         */
        private String courses_id;
        private String courses_name;
        /**
         * Both prices are text and are never compared here. For example, a teacher price of "80"
         * and a course price of "100" must be parsed before any comparison or sum.
         */
        private String price; //带课价格
        private String courses_price; //课程价格

        public String getCourses_id() {
            return courses_id;
        }

        public void setCourses_id(String courses_id) {
            this.courses_id = courses_id;
        }

        public String getCourses_name() {
            return courses_name;
        }

        public void setCourses_name(String courses_name) {
            this.courses_name = courses_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCourses_price() {
            return courses_price;
        }

        public void setCourses_price(String courses_price) {
            this.courses_price = courses_price;
        }
    }
}
