/*
 * Shows one row per week-timetable entry. Each row holds a vertical list of that entry's courses,
 * drawn by MyTodayClassAdapter with the item_time_table_course layout.
 */
package com.velroto.sijin.me.teacher.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.student.adapter.MyTodayClassAdapter;
import com.velroto.sijin.me.student.javabean.WeekTimeTableBean;

import java.util.List;

public class CourseTimeTableAdapter extends BaseQuickAdapter<WeekTimeTableBean, BaseViewHolder> {
    public CourseTimeTableAdapter() {
        super(R.layout.item_course_time_table_recyclerview);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekTimeTableBean item) {
        Context context = getContext();
        RecyclerView recyclerView = helper.getView(R.id.rv_course);
        // A fresh layout manager and inner adapter are set on every bind, so a recycled row never
        // keeps an earlier entry's courses.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        MyTodayClassAdapter myTodayClassAdapter = new MyTodayClassAdapter(R.layout.item_time_table_course);
        myTodayClassAdapter.setNewData(item.getList());

        recyclerView.setAdapter(myTodayClassAdapter);
    }

    /**
     * The override only passes the list through to the base adapter.
     */
    @Override
    public void setNewData(List<WeekTimeTableBean> data) {
        super.setNewData(data);
    }
}
