/*
 * Binds a horizontal row of a store's courses, each with a rounded image, name, formatted price,
 * lesson count and minutes per lesson. Tapping one opens the course detail screen by the course
 * id.
 */
package com.velroto.sijin.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.home.javabean.HomeCourseBean;
import com.velroto.sijin.utils.MyAppUtils;

public class HomeCourseAdapter extends BaseQuickAdapter<HomeCourseBean, BaseViewHolder> {

    public HomeCourseAdapter() {
        super(R.layout.item_home_course);
        // The listener reads the item at the tapped position when the tap happens, not when the
        // adapter is built.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseDetailActivity.start(getContext(), getItem(position).getId());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeCourseBean item) {
        ImageView ivCourse = helper.getView(R.id.iv_course);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvCoursePrice = helper.getView(R.id.tv_course_price);
        TextView tvCourseNum = helper.getView(R.id.tv_course_num);
        TextView tvCourseDuration = helper.getView(R.id.tv_course_duration);
        tvCoursePrice.setText(MyAppUtils.getPrice(item.getPrice()));
        // Corner radius 6 here, against 4 for the store image in the home row.
        GlideUtils.loadRoundImg(ivCourse, item.getImage_url(), 6);
        tvCourseName.setText(item.getName());
        // Counts are shown with Chinese unit suffixes: course_number 10 and course_min 45 give 10节
        // and 45分钟/节.
        tvCourseNum.setText(item.getCourse_number() + "节");
        tvCourseDuration.setText(item.getCourse_min() + "分钟/节");

    }
}
