/*
 * Carries one campus profile for display and editing: photo, name, phone, region and address,
 * coordinates, opening hours, open months and weekdays, facility and feature tags, campus
 * categories, and three flags marking fields already changed. Each field is read and written
 * through a plain getter and setter; lists are stored by reference, and the boolean flags use
 * is-prefixed getters.
 */
package com.velroto.sijin.me.organization.javabean;

import com.velroto.sijin.home.javabean.HomeTypeBean;

import java.util.ArrayList;

// 校区信息 (merchants_stores_info, edit_merchants_store)
public class SchoolManageBean {

    private String id;
    private String image;
    private String name;
    private String phone;
    /**
     * province, city and county are separate strings alongside brief_address and address; nothing
     * here builds one from the others.
     */
    private String province;
    private String city;
    private String county;
    private String brief_address;
    private String address;
    /**
     * Coordinates are strings, so map or distance code must parse them, e.g. "30.5" to a double;
     * Double.parseDouble throws on null or non-numeric text.
     */
    private String longitude;
    private String latitude;
    /**
     * Opening hours are two strings with no check that opend_start comes before opend_end.
     */
    private String opend_start;
    private String opend_end;
    /**
     * months and week_days are string lists whose element format the bean does not check; the
     * setters keep the caller's list, so later changes to it appear in this bean.
     */
    private ArrayList<String> months;
    private ArrayList<String> week_days;
    private ArrayList<String> stores_info; //校园设施
    private ArrayList<String> merchant_stores_tags; //校区特色
    /**
     * category holds HomeTypeBean items and is stored by reference like the other lists.
     */
    private ArrayList<HomeTypeBean> category; //校区类型
    /**
     * The three flags are plain booleans defaulting to false; no method here changes them except
     * their own setters.
     */
    private boolean hash_update_name; //名称已修改过
    private boolean hash_update_store_type_id; //类型已修改过
    private boolean hash_update_address; //地址已修改过

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getBrief_address() {
        return brief_address;
    }

    public void setBrief_address(String brief_address) {
        this.brief_address = brief_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getOpend_start() {
        return opend_start;
    }

    public void setOpend_start(String opend_start) {
        this.opend_start = opend_start;
    }

    public String getOpend_end() {
        return opend_end;
    }

    public void setOpend_end(String opend_end) {
        this.opend_end = opend_end;
    }

    public ArrayList<String> getMonths() {
        return months;
    }

    public void setMonths(ArrayList<String> months) {
        this.months = months;
    }

    public ArrayList<String> getWeek_days() {
        return week_days;
    }

    public void setWeek_days(ArrayList<String> week_days) {
        this.week_days = week_days;
    }

    public ArrayList<String> getStores_info() {
        return stores_info;
    }

    public void setStores_info(ArrayList<String> stores_info) {
        this.stores_info = stores_info;
    }

    public ArrayList<String> getMerchant_stores_tags() {
        return merchant_stores_tags;
    }

    public void setMerchant_stores_tags(ArrayList<String> merchant_stores_tags) {
        this.merchant_stores_tags = merchant_stores_tags;
    }

    public ArrayList<HomeTypeBean> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<HomeTypeBean> category) {
        this.category = category;
    }

    /**
     * Boolean getters use the is prefix, so JavaBeans tools see properties named hash_update_name
     * and so on, with no get form.
     */
    public boolean isHash_update_name() {
        return hash_update_name;
    }

    public void setHash_update_name(boolean hash_update_name) {
        this.hash_update_name = hash_update_name;
    }

    public boolean isHash_update_store_type_id() {
        return hash_update_store_type_id;
    }

    public void setHash_update_store_type_id(boolean hash_update_store_type_id) {
        this.hash_update_store_type_id = hash_update_store_type_id;
    }

    public boolean isHash_update_address() {
        return hash_update_address;
    }

    public void setHash_update_address(boolean hash_update_address) {
        this.hash_update_address = hash_update_address;
    }
}
