/*
 * Holds an account summary: a list of per-store totals in the nested ListStoresBean, plus
 * account-wide amount, label and notice strings. Every value, including each amount, is a String
 * accessed directly through getters and setters. The bean does no arithmetic, so any sum or
 * comparison is left to callers.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.List;

public class SchoolAccountBean {
    /**
     * Stays null until setList_stores runs. getList_stores returns the stored reference, so a
     * caller's edits to that list land in this bean.
     */
    private List<ListStoresBean> list_stores;
    /**
     * Amount fields are Strings, and nothing here checks that the per-store total_amount values
     * add up to store_total_amount or merchants_total_amount. Convert each entry before summing:
     * "12.50" and "7.50" summed as numbers give 20.0, while joining them as strings gives
     * "12.507.50".
     */
    private String surplus_course_deposit;
    private String surplus_payment_amount;
    private String store_total_amount;

    public String getSurplus_course_deposit() {
        return surplus_course_deposit;
    }

    public void setSurplus_course_deposit(String surplus_course_deposit) {
        this.surplus_course_deposit = surplus_course_deposit;
    }

    public String getSurplus_payment_amount() {
        return surplus_payment_amount;
    }

    public void setSurplus_payment_amount(String surplus_payment_amount) {
        this.surplus_payment_amount = surplus_payment_amount;
    }

    public String getStore_total_amount() {
        return store_total_amount;
    }

    public void setStore_total_amount(String store_total_amount) {
        this.store_total_amount = store_total_amount;
    }

    public String getMerchants_total_amount() {
        return merchants_total_amount;
    }

    public void setMerchants_total_amount(String merchants_total_amount) {
        this.merchants_total_amount = merchants_total_amount;
    }

    private String merchants_total_amount;

    private String annotations;
    private String received_amount;
    private String now_receive_amount;
    private String pre_receive_amount;

    private String mechanism_name;
    /**
     * settlement_method is free text with no fixed set of values defined here.
     */
    private String settlement_method;
    private String notice;

    public String getAnnotations() {
        return annotations;
    }

    public void setAnnotations(String annotations) {
        this.annotations = annotations;
    }

    public String getReceived_amount() {
        return received_amount;
    }

    public void setReceived_amount(String received_amount) {
        this.received_amount = received_amount;
    }

    public String getNow_receive_amount() {
        return now_receive_amount;
    }

    public void setNow_receive_amount(String now_receive_amount) {
        this.now_receive_amount = now_receive_amount;
    }

    public String getPre_receive_amount() {
        return pre_receive_amount;
    }

    public void setPre_receive_amount(String pre_receive_amount) {
        this.pre_receive_amount = pre_receive_amount;
    }

    public String getMechanism_name() {
        return mechanism_name;
    }

    public void setMechanism_name(String mechanism_name) {
        this.mechanism_name = mechanism_name;
    }

    public String getSettlement_method() {
        return settlement_method;
    }

    public void setSettlement_method(String settlement_method) {
        this.settlement_method = settlement_method;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<ListStoresBean> getList_stores() {
        return list_stores;
    }

    public void setList_stores(List<ListStoresBean> list_stores) {
        this.list_stores = list_stores;
    }

    /**
     * A static nested class, so entries can be created with new SchoolAccountBean.ListStoresBean()
     * without an outer instance. Each entry pairs a merchant id and a store id with that store's
     * name and total.
     */
    public static class ListStoresBean {

        private String merchants_id;
        private String stores_id;
        private String stores_name;
        /**
         * A String like the outer amounts, so it needs conversion before any arithmetic.
         */
        private String total_amount;

        public String getStores_name() {
            return stores_name;
        }

        public void setStores_name(String stores_name) {
            this.stores_name = stores_name;
        }

        public String getStores_id() {
            return stores_id;
        }

        public void setStores_id(String stores_id) {
            this.stores_id = stores_id;
        }

        public String getMerchants_id() {
            return merchants_id;
        }

        public void setMerchants_id(String merchants_id) {
            this.merchants_id = merchants_id;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }
    }
}
