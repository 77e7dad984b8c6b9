/*
 * Shows one timetable column header per timestamp, with the weekday above the month-day date.
 */
package com.velroto.sijin.me.teacher.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;

public class CourseTimeTableWeekAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {
    public CourseTimeTableWeekAdapter() {
        super(R.layout.item_course_time_table_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, Long item) {
        // Items are seconds and are scaled to milliseconds for TimeUtils. The multiplication is
        // done in long, so large values do not overflow int. The pattern "E" yields the
        // day-of-week text.
        String monthDay = TimeUtils.millis2String(item * 1000, "MM-dd");
        String week = TimeUtils.millis2String(item * 1000, "E");

        TextView tvWeek =helper.getView(R.id.tv_week);
        TextView tvDate =helper.getView(R.id.tv_date);
        tvWeek.setText(week);
        tvDate.setText(monthDay);
    }
}
