/*
 * Binds paged course reviews. Each row shows the reviewer's avatar, nick name, optional text,
 * course name, timestamp and star score, plus a reply block when the review has been answered. The
 * review type picks the reply's author name, while the block's visibility depends only on the
 * is_reply flag.
 */
package com.velroto.sijin.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.EvaluationBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;
import com.velroto.sijin.utils.component.StarLayout;

/**
 * 课程评价adapter
 */
public class CourseEvaluationAdapter extends BaseLoadAdapter<EvaluationBean> {

    public CourseEvaluationAdapter() {
        super(R.layout.item_course_user_evaluation);
        setListBeanClass(EvaluationBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationBean item) {
        CircleImageView ivCourseUser = helper.getView(R.id.iv_course_user);
        TextView tvEvaluationName = helper.getView(R.id.tv_evaluation_name);
        TextView tvEvaluationDetail = helper.getView(R.id.tv_evaluation_detail);
        TextView tvEvaluationCourse = helper.getView(R.id.tv_evaluation_course);
        TextView tvEvaluationDate = helper.getView(R.id.tv_evaluation_date);
        LinearLayout llReply = helper.getView(R.id.ll_reply);
        TextView tvReplyName = helper.getView(R.id.tv_reply_name);
        TextView tvReply = helper.getView(R.id.tv_reply);
        GlideUtils.loadImg(ivCourseUser, item.getStudent_image());
        tvEvaluationName.setText(item.getNick_name());
        tvEvaluationDetail.setText(item.getDescription());
        // TextUtils.isEmpty is true for null as well as for an empty string, so a review with no
        // text collapses the detail view with GONE instead of leaving a blank line.
        tvEvaluationDetail.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        tvEvaluationCourse.setText(item.getStores_courses_name());
        // create_at is in seconds and is scaled to milliseconds before it is formatted as
        // yyyy-MM-dd HH:mm.
        tvEvaluationDate.setText(TimeUtils.millis2String(item.getCreate_at() * 1000L, "yyyy-MM-dd HH:mm"));
        StarLayout starLayout = helper.getView(R.id.star_layout);
        starLayout.setStarNum(item.getScore());
        // Only is_reply == 1 shows the block; any other value hides it whatever the type.
        llReply.setVisibility(item.getIs_reply() == 1 ? View.VISIBLE : View.GONE);
        // Types 1 and 3 both name the store and type 2 names the teacher; any other type sets
        // neither reply field.
        if (item.getType() == 1) { //店铺回复的评价
            tvReplyName.setText(item.getStores_name());
            tvReply.setText(item.getReply_desc());
        } else if (item.getType() == 2) {//老师回复的评价
            tvReplyName.setText(item.getTeacher_name());
            tvReply.setText(item.getReply_desc());
        } else if (item.getType() == 3) {
            tvReplyName.setText(item.getStores_name());
            tvReply.setText(item.getReply_desc());
        }

    }
}
