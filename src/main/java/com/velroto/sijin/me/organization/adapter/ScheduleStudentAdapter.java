/*
 * Binds each student into a multi-edit scheduling list: avatar, name, lesson progress, course,
 * teacher avatar and name, a choose icon and an optional date. The choose icon is always made
 * visible, and its selected state is read from the bean on each bind. The row therefore shows
 * whatever chosen state the bean holds when it is bound.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.StudentManageBean;
import com.velroto.sijin.utils.adapter.BaseMultiEditAdapter;

public class ScheduleStudentAdapter extends BaseMultiEditAdapter<StudentManageBean> {
    public ScheduleStudentAdapter() {
        super(R.layout.item_schedule_student);
        setListBeanClass(StudentManageBean.class);
    }

    @Override
    protected void convert(BaseViewHolder holder, StudentManageBean item) {
        CircleImageView ivStudentHeader = holder.getView(R.id.iv_header);
        TextView tvStudentName = holder.getView(R.id.tv_student_name);
        TextView tvStudentProgress = holder.getView(R.id.tv_student_progress);
        TextView tvCourseName = holder.getView(R.id.tv_course_name);
        CircleImageView ivTeacherHeader = holder.getView(R.id.iv_teacher);
        TextView tvTeacherName = holder.getView(R.id.tv_teacher_name);
        ImageView ivChoose = holder.getView(R.id.iv_choose);
        TextView tvValidDate = holder.getView(R.id.tv_valid_date);

        tvStudentName.setText(item.getName());
        tvCourseName.setText(item.getCourses_name());
        tvTeacherName.setText(item.getTeacher_name());
        // Progress reads as current over total with a lesson unit, e.g. 4 of 12 shows "4/12节".
        tvStudentProgress.setText(item.getNow_progress() + "/" + item.getTotal_progress() + "节");

        boolean isSelected = item.isChoose();
        ivChoose.setVisibility(View.VISIBLE);
        ivChoose.setSelected(isSelected);
        GlideUtils.loadHeaderImage(ivStudentHeader, item.getStudent_image());
        GlideUtils.loadHeaderImage(ivTeacherHeader, item.getTeacher_image());
        // The date is hidden for status 1, or when the time value is 0 or negative; otherwise it
        // is formatted as yyyy-MM-dd, and millis2String reads the value as milliseconds.
        if (item.getStatus() == 1 || item.getEnt_time() <= 0) {
            tvValidDate.setVisibility(View.GONE);
        } else {
            tvValidDate.setVisibility(View.VISIBLE);
            tvValidDate.setText(TimeUtils.millis2String(item.getEnt_time(),"yyyy-MM-dd"));
        }
    }
}
