/*
 * Binds each course into a paged scheduling list row, with its image and name. Each row also
 * carries two student counts, one for students waiting to be scheduled and one for students
 * waiting for makeup lessons, as the row labels state.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.ScheduleClassCourseBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class ScheduleClassCourseAdapter extends BaseLoadAdapter<ScheduleClassCourseBean> {
    public ScheduleClassCourseAdapter() {
        super(R.layout.item_schedule_class_course_list);
        setListBeanClass(ScheduleClassCourseBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleClassCourseBean item) {
        LinearLayout llCourse = helper.getView(R.id.ll_course);
        ImageView ivCourse = helper.getView(R.id.iv_course);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvNewStudent = helper.getView(R.id.tv_new_student);
        TextView tvOldStudent = helper.getView(R.id.tv_old_student);
        TextView tvCreateSchedule = helper.getView(R.id.tv_create_schedule);
        GlideUtils.loadRoundImg(ivCourse, item.getImage_url(), 6);
        tvCourseName.setText(item.getName());
        // Each count follows its label after two spaces and ends with a unit character, e.g. a
        // waiting count of 3 shows "待排课:  3人".
        tvNewStudent.setText("待排课:  " + item.getWait_students() + "人");
        tvOldStudent.setText("待补课:  " + item.getFill_students() + "人");
    }
}
