/*
 * Holds one account ledger entry: title, order number, end time and a signed amount. The sign of
 * show_amount separates income from expense, e.g. 25.5 for income and -25.5 for expense, and
 * end_time is a long stored without conversion.
 */
package com.velroto.sijin.me.organization.javabean;

// 账户明细
public class SchoolAccountDetailBean {

    private String title;
    private String order_no;
    private long end_time;
    private double show_amount; //收入为正, 支出为负

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public double getShow_amount() {
        return show_amount;
    }

    public void setShow_amount(double show_amount) {
        this.show_amount = show_amount;
    }
}
