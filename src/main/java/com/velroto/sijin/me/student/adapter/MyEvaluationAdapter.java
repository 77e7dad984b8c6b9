/*
 * Lists the user's own reviews: campus, course image and name, teacher, paid price, last update
 * time, review text and star score. Tapping a row opens the edit screen for that review, keyed by
 * campus id and order id.
 */
package com.velroto.sijin.me.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.student.EditEvaluationActivity;
import com.velroto.sijin.me.student.javabean.MyEvaluationBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;
import com.velroto.sijin.utils.component.StarLayout;

/**
 * description ：我的评价
 */
public class MyEvaluationAdapter extends BaseLoadAdapter<MyEvaluationBean> {

    public MyEvaluationAdapter() {
        super(R.layout.item_my_evaluation);
        setListBeanClass(MyEvaluationBean.class);
        // The listener is set once in the constructor. It looks up the bean by the tapped position
        // at click time.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                MyEvaluationBean bean = getItem(position);
                EditEvaluationActivity.start(getContext(), bean.getStores_id(), bean.getOrder_id());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MyEvaluationBean item) {
        TextView tvSchoolName = helper.getView(R.id.tv_school_name);
        ImageView ivCourse = helper.getView(R.id.iv_course);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvMoreInfo = helper.getView(R.id.tv_more_info);
        TextView tvCoursePrice = helper.getView(R.id.tv_course_price);
        TextView tvEvaluationTime = helper.getView(R.id.tv_evaluation_time);

        StarLayout starLayout = helper.getView(R.id.star_layout);
        TextView tvEvaluation = helper.getView(R.id.tv_evaluation);

        tvSchoolName.setText(item.getStores_name());
        // The course image is loaded through the project's Glide helper with a corner radius of 6.
        GlideUtils.loadRoundImg(ivCourse, item.getStores_courses_image(), 6);
        tvCourseName.setText(item.getStores_courses_name());
        tvMoreInfo.setText("教师: " + item.getTeacher_name());
        tvCoursePrice.setText(MyAppUtils.getPrice(item.getPay_amount()));
        // update_at is in seconds. It is multiplied by 1000L to get milliseconds and formatted
        // with TimeUtils' default pattern.
        tvEvaluationTime.setText(TimeUtils.millis2String(item.getUpdate_at() * 1000L));

        tvEvaluation.setText(item.getDescription());
        // The numeric score sets how many stars the StarLayout shows.
        starLayout.setStarNum(item.getScore());
    }
}
