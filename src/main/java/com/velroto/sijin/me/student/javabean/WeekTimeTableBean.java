/*
 * Pairs one day's date, held as a long, with that day's list of course entries; the date is 0 and
 * the list null until set.
 */
package com.velroto.sijin.me.student.javabean;

import java.util.List;

public class WeekTimeTableBean {

    private long day_date;
    private List<TodayCourseBean> list;

    public long getDay_date() {
        return day_date;
    }

    public void setDay_date(long day_date) {
        this.day_date = day_date;
    }

    public List<TodayCourseBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getList.
     */
    public void setList(List<TodayCourseBean> list) {
        this.list = list;
    }
}
