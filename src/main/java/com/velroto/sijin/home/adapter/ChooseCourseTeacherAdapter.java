/*
 * Single-choice list of course teachers that shows each teacher's nick name and highlights the row
 * at the inherited chooseIndex.
 */
package com.velroto.sijin.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.CourseTeacherBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class ChooseCourseTeacherAdapter extends BaseSingleChooseAdapter<CourseTeacherBean> {

    public ChooseCourseTeacherAdapter() {
        super(R.layout.item_choose_teacher);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherBean item) {
        TextView tvTeacherName = helper.getView(R.id.tv_teacher_name);
        LinearLayout llBg = helper.getView(R.id.ll_bg);
        tvTeacherName.setText(item.getNick_name());
        // Here the highlight goes on the ll_bg container, not the text: the chosen row gets a
        // green-stroked background with green text, and other rows get plain f6f6f6 with black
        // text. Setting both in each branch resets a recycled row that was selected before.
        if (chooseIndex == helper.getLayoutPosition()) {
            llBg.setBackgroundResource(R.drawable.shape_r20_stroke_green_solid_green10);
            tvTeacherName.setTextColor(ColorUtils.getColor(R.color.mainGreenColor));
        } else {
            llBg.setBackgroundResource(R.drawable.shape_r20_solid_f6f6f6);
            tvTeacherName.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
        }
    }
}
