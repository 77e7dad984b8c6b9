/*
 * Summarises one student's sign record for a course. It holds a course name, int counters for
 * progress, replenish, truancy, vacate and waiting, an int operation flag, and a list of SignBean
 * entries. Accessors read and write fields directly, and nothing recomputes the counters from the
 * list.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.List;

public class StudentSignDetailBean {

    /**
     * An int rather than a boolean; a default bean holds 0.
     */
    private int can_operation;
    private String courses_name;
    private int replenish_nums;
    /**
     * No check ties these counters to each other or to the list. For example, list size and
     * now_progress may differ, and a total_progress of 0 must be guarded against before dividing.
     */
    private int total_progress;
    private int now_progress;
    private int truancy_nums;
    private int vacate_nums;
    private int wait_progress;
    /**
     * Stays null until setList runs. getList returns the stored reference, so a caller's edits to
     * that list change this bean.
     */
    private List<SignBean> list;

    public int getCan_operation() {
        return can_operation;
    }

    public void setCan_operation(int can_operation) {
        this.can_operation = can_operation;
    }

    public String getCourses_name() {
        return courses_name;
    }

    public void setCourses_name(String courses_name) {
        this.courses_name = courses_name;
    }

    public int getReplenish_nums() {
        return replenish_nums;
    }

    public void setReplenish_nums(int replenish_nums) {
        this.replenish_nums = replenish_nums;
    }

    public int getTotal_progress() {
        return total_progress;
    }

    public void setTotal_progress(int total_progress) {
        this.total_progress = total_progress;
    }

    public int getNow_progress() {
        return now_progress;
    }

    public void setNow_progress(int now_progress) {
        this.now_progress = now_progress;
    }

    public int getTruancy_nums() {
        return truancy_nums;
    }

    public void setTruancy_nums(int truancy_nums) {
        this.truancy_nums = truancy_nums;
    }

    public int getVacate_nums() {
        return vacate_nums;
    }

    public void setVacate_nums(int vacate_nums) {
        this.vacate_nums = vacate_nums;
    }

    public int getWait_progress() {
        return wait_progress;
    }

    public void setWait_progress(int wait_progress) {
        this.wait_progress = wait_progress;
    }

    public List<SignBean> getList() {
        return list;
    }

    public void setList(List<SignBean> list) {
        this.list = list;
    }


}
