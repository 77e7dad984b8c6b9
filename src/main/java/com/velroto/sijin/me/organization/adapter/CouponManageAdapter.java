/*
 * Binds each coupon of a paged list into a card. The card shows the value, minimum spend, title,
 * validity range, remaining and per-person counts, and the course range label. Depending on status
 * and type it also shows a stop button and a course-lookup icon. Every value is read from the item
 * and written to that row's views in a single bind.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class CouponManageAdapter extends BaseLoadAdapter<CouponManageBean> {
    public CouponManageAdapter() {
        super(R.layout.item_coupon_manage);
        setListBeanClass(CouponManageBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponManageBean item) {
        TextView tvCouponValue = helper.getView(R.id.tv_coupon_value);
        TextView tvCouponLimit = helper.getView(R.id.tv_coupon_limit);
        TextView tvCouponName = helper.getView(R.id.tv_coupon_name);
        TextView tvCouponDate = helper.getView(R.id.tv_coupon_date);
        TextView tvCouponRemain = helper.getView(R.id.tv_coupon_remain);
        TextView tvCouponStudentLimit = helper.getView(R.id.tv_coupon_student_limit);
        TextView tvCouponRange = helper.getView(R.id.tv_coupon_range);
        ImageView iSLookCourse = helper.getView(R.id.iv_look_course);
        TextView tvCouponSwitch = helper.getView(R.id.tv_coupon_switch);

        SpannableString span = new SpannableString(MyAppUtils.getPrice(item.getAmount()));
        // Shrinks only the first character of the formatted price to 40% of the text size and
        // leaves the rest at full size.
        span.setSpan(new RelativeSizeSpan(0.4f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCouponValue.setText(span);

        tvCouponLimit.setText("满" + item.getMin_amount() + "可用");
        tvCouponName.setText(item.getTitle());
        // A start value of 0 or less is shown as long-term valid instead of a date range.
        if (item.getLimit_start() <= 0) {
            tvCouponDate.setText("有效期:长期有效");
        } else {
            // Both bounds are multiplied by 1000 because TimeUtils.millis2String takes
            // milliseconds, so they are treated here as seconds; the end value is used without its
            // own check.
            tvCouponDate.setText("有效期:" + TimeUtils.millis2String(item.getLimit_start() * 1000, "yyyy-MM-dd")
                    + "至" + TimeUtils.millis2String(item.getLimit_end() * 1000, "yyyy-MM-dd"));
        }

        tvCouponRemain.setText("剩余:" + item.getUnused_nums() + "/" + item.getNums() + "张  ");
        tvCouponStudentLimit.setText("每人限领:" + item.getLimit() + "张");

        // Status 1 shows a grey outlined stop button, and status 2 hides it.
        if (item.getStatus() == 1) {
            tvCouponSwitch.setVisibility(View.VISIBLE);
            tvCouponSwitch.setText("停用");
            tvCouponSwitch.setTextColor(ColorUtils.getColor(R.color.mainHintColor));
            tvCouponSwitch.setBackgroundResource(R.drawable.shape_r20_stroke_c8c8cf);
        } else if (item.getStatus() == 2) {
            tvCouponSwitch.setVisibility(View.GONE);
        }
        //如果指定课程都显示，如果全部课程 都不显示

        int type = item.getType();
        // Type 1 hides the course-lookup icon, and every other type shows it.
        if (type == 1) {
            iSLookCourse.setVisibility(View.GONE);
        } else {
            iSLookCourse.setVisibility(View.VISIBLE);
        }
        // Type is 1-based while the label list is 0-based, so type 1 reads element 0 and type 2
        // reads element 1.
        tvCouponRange.setText((CharSequence) MyAppUtils.getCouponTypeList().get(type - 1));
    }
}
