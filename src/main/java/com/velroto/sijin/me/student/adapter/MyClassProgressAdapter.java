/*
 * Draws one progress bar per course: the short course name, "now/total节" text, and a bar whose
 * width is the finished fraction of the row background. Bar colour comes from the row position,
 * and label colour from whether the bar passes the label.
 */
package com.velroto.sijin.me.student.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.student.javabean.MyClassBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

/**
 * description ：课程进度
 */
public class MyClassProgressAdapter extends BaseLoadAdapter<MyClassBean> {

    public MyClassProgressAdapter() {
        super(R.layout.item_course_progress);
        setListBeanClass(MyClassBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyClassBean item) {
        final View rlBg = helper.getView(R.id.rl_bg);
        final View viewProgress = helper.getView(R.id.view_progress);
        final TextView tvCourse = helper.getView(R.id.tv_course);
        TextView tvProgress = helper.getView(R.id.tv_progress);

        tvCourse.setText(item.getStores_courses_short_name());

        final double now_progress = item.getNow_progress();
        final double total_progress = item.getTotal_progress();
        // The progress values are doubles cast to int for display, so 3.0 and 10.0 show as
        // "3/10节".
        tvProgress.setText(((int) now_progress) + "/" + ((int) total_progress) + "节");
        // Only rows 0, 1 and 2 get their own drawable. Later rows get no call here and keep the
        // background their view already has.
        if (helper.getLayoutPosition() == 0) {
            viewProgress.setBackgroundResource(R.drawable.shape_r20_solid_green);
        } else if (helper.getLayoutPosition() == 1) {
            viewProgress.setBackgroundResource(R.drawable.shape_r20_solid_ffc15c);
        } else if (helper.getLayoutPosition() == 2) {
            viewProgress.setBackgroundResource(R.drawable.shape_r20_solid_adb9ff);
        }
        final ViewGroup.LayoutParams lp = viewProgress.getLayoutParams();
        if (now_progress != 0) {
            // Posting to rlBg means the widths are read after layout, when getWidth no longer
            // returns 0. Example: rlBg is 600 px and 3 of 10 are done, so 600 × 0.3 gives a 180 px
            // bar.
            rlBg.post(new Runnable() {
                @Override
                public void run() {
                    int width = (int) (rlBg.getWidth() * (now_progress / total_progress));
                    lp.width = width;
                    viewProgress.setLayoutParams(lp);
                    // A bar no wider than the label leaves the text on the plain background, so
                    // the text stays dark. A longer bar runs under the text, so the text turns
                    // white.
                    if (lp.width <= tvCourse.getWidth()) {
                        tvCourse.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
                    } else {
                        tvCourse.setTextColor(ColorUtils.getColor(R.color.white));
                    }
                }
            });
        } else {
            // Setting the width to 0 clears any bar width left on a recycled row by an earlier
            // item.
            lp.width = 0;
            viewProgress.setLayoutParams(lp);
            tvCourse.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
        }
    }
}
