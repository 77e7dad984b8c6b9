/*
 * Renders course evaluations. Each row has a course summary (image, name, teacher, paid amount)
 * and the student's star rating, avatar, name, date and text. Below that it shows either a reply
 * button or the posted reply. Which one appears depends on the is_reply flag.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.EvaluationBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;
import com.velroto.sijin.utils.component.StarLayout;

public class SchoolEvaluationAdapter extends BaseLoadAdapter<EvaluationBean> {


    public SchoolEvaluationAdapter() {
        super(R.layout.item_school_evaluation);
        setListBeanClass(EvaluationBean.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EvaluationBean item) {
        ImageView ivCourse = helper.getView(R.id.iv_course);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvInfo = helper.getView(R.id.tv_more_info);
        TextView tvPayAmount = helper.getView(R.id.tv_course_price);

        CircleImageView ivStudentHeader = helper.getView(R.id.iv_student_header);
        TextView tvStudentName = helper.getView(R.id.tv_student_name);
        StarLayout starLayout = helper.getView(R.id.star_layout);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvEvaluation = helper.getView(R.id.tv_evaluation);

        TextView btnReply = helper.getView(R.id.btn_reply);
        LinearLayout llReply = helper.getView(R.id.ll_reply);
        TextView tvReply = helper.getView(R.id.tv_reply);

        // The last argument is the corner rounding passed to GlideUtils for the course image.
        GlideUtils.loadRoundImg(ivCourse, item.getStores_courses_image(), 6);
        tvCourseName.setText(item.getStores_courses_name());
        tvInfo.setText("教师: " + item.getTeacher_name());
        tvPayAmount.setText(MyAppUtils.getPrice(item.getPay_amount()));

        // The score is passed through unchanged as the number of stars to draw.
        starLayout.setStarNum(item.getScore());

        GlideUtils.loadHeaderImage(ivStudentHeader, item.getStudent_image());
        tvStudentName.setText(item.getNick_name());

        // update_at is in seconds and is scaled to milliseconds for TimeUtils' default format.
        tvDate.setText(TimeUtils.millis2String(item.getUpdate_at() * 1000L));

        tvEvaluation.setText(item.getDescription());
        // A null or empty description hides the text view instead of leaving a blank gap.
        tvEvaluation.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);

        // When is_reply is 0, the reply button shows and the reply block is hidden. When it is 1,
        // the block shows the reply text and the button is hidden. Any other value leaves both
        // views as a recycled row last set them.
        if (item.getIs_reply() == 0) {
            btnReply.setVisibility(View.VISIBLE);
            llReply.setVisibility(View.GONE);
        } else if (item.getIs_reply() == 1) {
            btnReply.setVisibility(View.GONE);
            llReply.setVisibility(View.VISIBLE);
            tvReply.setText(item.getReply_desc());
        }

    }
}
