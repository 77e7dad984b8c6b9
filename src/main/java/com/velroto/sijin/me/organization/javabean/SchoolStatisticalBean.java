/*
 * Holds one statistic point: visit count, total amount and date, all strings set once through the
 * constructor; with no setters, values stay as constructed.
 */
package com.velroto.sijin.me.organization.javabean;

// 校区统计
public class SchoolStatisticalBean {

    private String visit_num;
    private String total_amount;
    private String date;

    public SchoolStatisticalBean(String visit_num, String total_amount, String date) {
        this.visit_num = visit_num;
        this.total_amount = total_amount;
        this.date = date;
    }

    public String getVisit_num() {
        return visit_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getDate() {
        return date;
    }
}
