/*
 * Single-choice list of experience courses bound from AppointmentCourseBean, showing each course
 * name and highlighting the row at chooseIndex.
 */
package com.velroto.sijin.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.AppointmentCourseBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

/**
 * 体验课课程适配器
 */
public class ChooseExperienceCourseAdapter extends BaseSingleChooseAdapter<AppointmentCourseBean> {
    public ChooseExperienceCourseAdapter() {
        super(R.layout.item_choose_experience_course);
        // Registers the bean class with the base adapter, as the complaint list does; the teacher
        // list makes no such call.
        setListBeanClass(AppointmentCourseBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointmentCourseBean item) {
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        LinearLayout llBg = helper.getView(R.id.ll_bg);
        tvCourseName.setText(item.getName());
        // The chosen row gets the green-stroked ll_bg background and a green name, and the others
        // get the f6f6f6 background and a black name. Both properties are rewritten on every bind
        // of a recycled holder.
        if (chooseIndex == helper.getLayoutPosition()) {
            llBg.setBackgroundResource(R.drawable.shape_r20_stroke_green_solid_green10);
            tvCourseName.setTextColor(ColorUtils.getColor(R.color.mainGreenColor));
        } else {
            llBg.setBackgroundResource(R.drawable.shape_r20_solid_f6f6f6);
            tvCourseName.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
        }
    }
}
