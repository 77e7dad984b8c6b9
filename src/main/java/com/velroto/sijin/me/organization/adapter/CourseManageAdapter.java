/*
 * Binds each course of a paged list into a card with image, short name, price, sold count, star
 * rating and rejection reason. It then sets the status label, its color and the action buttons
 * from the course status. Values that do not depend on status are set before the switch, so every
 * row gets them whatever its status.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;
import com.velroto.sijin.utils.component.StarLayout;

public class CourseManageAdapter extends BaseLoadAdapter<CourseManageBean> {
    public CourseManageAdapter() {
        super(R.layout.item_course_manage);
        setListBeanClass(CourseManageBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseManageBean item) {
        int type = item.getStatus();
        TextView tvCourseStatus = helper.findView(R.id.tv_course_status);
        ImageView ivCourse = helper.findView(R.id.iv_course);
        TextView tvCourseName = helper.findView(R.id.tv_course_name);
        TextView tvCoursePrice = helper.findView(R.id.tv_course_price);
        LinearLayout llSold = helper.findView(R.id.ll_sold);
        TextView tvSold = helper.findView(R.id.tv_sold);
        StarLayout starLayout = helper.findView(R.id.star_layout);
        LinearLayout llFailReason = helper.findView(R.id.ll_fail_reason);
        TextView tvFailReason = helper.findView(R.id.tv_fail_reason);
        LinearLayout llBtns = helper.findView(R.id.ll_btns);
        TextView tvDeleteClose = helper.findView(R.id.tv_delete_close);
        TextView tvOpenCourse = helper.findView(R.id.tv_open_course);
        TextView tvEdit = helper.findView(R.id.tv_edit);

        GlideUtils.loadRoundImg(ivCourse, item.getImage_url(), 6);

        tvCourseName.setText(item.getShort_name());
        // The price goes through the shared MyAppUtils.getPrice formatter, the same one used by
        // the coupon and store rows.
        tvCoursePrice.setText(MyAppUtils.getPrice(item.getPrice()));
        tvSold.setText("已售:" + item.getPay_nums());
        starLayout.setStarNum(item.getScore());//课程星级
        tvFailReason.setText(item.getNotice_msg());//不通过原因

        // The delete/close button is reset to hidden because row views are reused from earlier
        // binds; within the switch only status 1 makes it visible.
        tvDeleteClose.setVisibility(View.GONE);
        switch (type) {
            case 1://已开课
                tvCourseStatus.setText(StringUtils.getString(R.string.course_type_open));
                tvCourseStatus.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
                // An open course shows the sold panel and the button bar, hides the open button
                // and labels the second button as close.
                llSold.setVisibility(View.VISIBLE);
                llFailReason.setVisibility(View.GONE);
                llBtns.setVisibility(View.VISIBLE);

                tvOpenCourse.setVisibility(View.GONE);
                tvDeleteClose.setText(StringUtils.getString(R.string.close_course));
                tvDeleteClose.setVisibility(View.VISIBLE);
                break;
            case 2://已关课
                tvCourseStatus.setText(StringUtils.getString(R.string.course_type_close));
                tvCourseStatus.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
                llSold.setVisibility(View.VISIBLE);
                llFailReason.setVisibility(View.GONE);
                llBtns.setVisibility(View.VISIBLE);

                // A closed course shows the open button so it can be reopened, and relabels the
                // second button as delete.
                tvOpenCourse.setVisibility(View.VISIBLE);
                tvDeleteClose.setText(StringUtils.getString(R.string.delete));
                break;
            case 3://未通过
                tvCourseStatus.setText(StringUtils.getString(R.string.course_type_fail));
                // A rejected course shows its status in red together with the reason panel, and
                // hides the open button.
                tvCourseStatus.setTextColor(ColorUtils.getColor(R.color.mainRedColor));
                llFailReason.setVisibility(View.VISIBLE);
                llBtns.setVisibility(View.VISIBLE);

                tvOpenCourse.setVisibility(View.GONE);
                tvDeleteClose.setText(StringUtils.getString(R.string.delete));
                tvFailReason.setText(item.getNotice_msg());
                break;
            default:
                break;
        }
    }
}
