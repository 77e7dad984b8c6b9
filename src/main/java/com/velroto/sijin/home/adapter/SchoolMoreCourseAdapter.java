/*
 * Binds courses into item_school_outside_more_course cards with the same fields as the hot-course
 * list. It sets no click listener or collection toggle of its own, and clips the picture only at
 * its top corners.
 */
package com.velroto.sijin.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.projectres.utils.picutils.RoundedCornersTransformation;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;
import com.velroto.sijin.utils.component.StarLayout;

import org.jetbrains.annotations.NotNull;

public class SchoolMoreCourseAdapter  extends BaseLoadAdapter<CourseManageBean> {

    public SchoolMoreCourseAdapter(){
        super(R.layout.item_school_outside_more_course);
        setListBeanClass(CourseManageBean.class);
    }




    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, CourseManageBean courseManageBean) {
        ImageView ivPic =   baseViewHolder.getView(R.id.iv_course);
        TextView tvCourseName =   baseViewHolder.getView(R.id.tv_course_name);
        TextView tvCoursePrice =   baseViewHolder.getView(R.id.tv_course_price);
        StarLayout starLayout =   baseViewHolder.getView(R.id.star_layout);
        TextView tvCourseSold =   baseViewHolder.getView(R.id.tv_course_sold);
        // getDimension returns pixels as a float and the cast drops the fraction; the resulting
        // radius applies to the TOP corner type only, and a new transformation is built for each
        // bound row.
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation((int)getContext().getResources().getDimension(R.dimen.sw_6dp),0, RoundedCornersTransformation.CornerType.TOP);
        GlideUtils.loadImg(ivPic,courseManageBean.getImage_url(),roundedCornersTransformation);
        tvCourseName.setText(courseManageBean.getName());
        // The price text comes from MyAppUtils.getPrice and the star count from the score, as in
        // the hot-course adapter.
        tvCoursePrice.setText(MyAppUtils.getPrice(courseManageBean.getPrice()));
        starLayout.setStarNum(courseManageBean.getScore());
        tvCourseSold.setText("已售 "+courseManageBean.getPay_nums());
    }
}
