/*
 * Data holder for one home advertisement: id, image, name, a numeric ad_type, and a nested content
 * object with course, stores, fix and url strings. The public constants list the ad_type values 1
 * to 4 for course, school, address and fixed-page targets. The class only has getters and setters.
 * Nothing here checks that ad_type matches a constant or that the matching content field is
 * filled.
 */
package com.velroto.sijin.home.javabean;

public class HomeADBean {

    private String id;
    private String ad_image;
    private String name;
    /**
     * Meant to be compared with the AD_TYPE_* constants declared below.
     */
    private int ad_type;
    /**
     * Target details for the ad; may be null if never set.
     */
    private AdTypeContentBean ad_type_content;

    // 广告跳转类型
    // 课程类型
    public final static int AD_TYPE_COURSE = 1;
    // 学校类型
    public final static int AD_TYPE_SCHOOL = 2;
    // 地址类型
    public final static int AD_TYPE_URL = 3;
    // 固定类型---需跳转固定的页面
    public final static int AD_TYPE_FIXED = 4;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public AdTypeContentBean getAd_type_content() {
        return ad_type_content;
    }

    public void setAd_type_content(AdTypeContentBean ad_type_content) {
        this.ad_type_content = ad_type_content;
    }

    /**
     * Static, so it can be created without an enclosing HomeADBean; it holds one string per kind
     * of target.
     */
    public static class AdTypeContentBean {
        private String course;
        private String stores;
        private String fix;
        private String url;

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getStores() {
            return stores;
        }

        public void setStores(String stores) {
            this.stores = stores;
        }

        public String getFix() {
            return fix;
        }

        public void setFix(String fix) {
            this.fix = fix;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
