/*
 * One school row for list screens: identity, image, sales count and distance, plus three nested
 * lists for coupon titles, tags and courses, and a fold flag the list UI can toggle. Getters
 * return the stored lists themselves, so changing a returned list changes this bean.
 */
package com.velroto.sijin.home.javabean;

import java.util.List;

/**
 * One school of the home / search / collection lists
 */
public class HomeListBean {

    private String stores_id;
    private String name;
    private String image;
    private int pay_nums; // 已售
    private String distance;
    /**
     * Each of the three lists is null until set, so code that iterates them has to guard against
     * null.
     */
    private List<CouponsBean> coupons;
    private List<String> tags;
    private List<HomeCourseBean> course;
    /**
     * Defaults to false, so a new row starts unfolded unless something sets the flag.
     */
    private boolean fold; // 本地状态: 标签收起

    public String getStores_id() {
        return stores_id;
    }

    public void setStores_id(String stores_id) {
        this.stores_id = stores_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPay_nums() {
        return pay_nums;
    }

    public void setPay_nums(int pay_nums) {
        this.pay_nums = pay_nums;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<HomeCourseBean> getCourse() {
        return course;
    }

    public void setCourse(List<HomeCourseBean> course) {
        this.course = course;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    /**
     * Carries only the coupon title and nothing else about the coupon.
     */
    public static class CouponsBean {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
