/*
 * Pairs one weekday label with its list of hour strings, set in the constructor; the list
 * reference is kept, so changes to it show through.
 */
package com.velroto.sijin.me.organization.javabean;

import java.util.List;

// 一天的上课时间
public class ShowScheduleTimeBean {

    private String week;
    private List<String> hour;

    public ShowScheduleTimeBean(String week, List<String> hour) {
        this.week = week;
        this.hour = hour;
    }

    public String getWeek() {
        return week;
    }

    public List<String> getHour() {
        return hour;
    }
}
