/*
 * Fills one coupon card per bean with the amount (first character shrunk), minimum spend, title,
 * validity range, scope label and campus name. The look-at-course icon is hidden for type 1. Times
 * arrive in seconds and are formatted as dates.
 */
package com.velroto.sijin.me.student.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

/**
 * description ：我的优惠券
 */
public class MyCouponAdapter extends BaseLoadAdapter<CouponManageBean> {

    public MyCouponAdapter() {
        super(R.layout.item_my_coupon);
        setListBeanClass(CouponManageBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponManageBean item) {
        TextView tvCouponValue = helper.getView(R.id.tv_coupon_value);
        TextView tvCouponLimit = helper.getView(R.id.tv_coupon_limit);
        TextView tvCouponName = helper.getView(R.id.tv_coupon_name);
        TextView tvCouponDate = helper.getView(R.id.tv_coupon_date);
        TextView tvCouponRange = helper.getView(R.id.tv_coupon_range);
        ImageView ivLookCourse = helper.getView(R.id.iv_look_course);

        TextView tvCouponStore = helper.getView(R.id.tv_coupon_store);

        String price = MyAppUtils.getPrice(item.getAmount());
        SpannableString ss = new SpannableString(price);
        // Only the first character of the formatted price is scaled to 40% of the text size. The
        // rest keeps full size.
        ss.setSpan(new RelativeSizeSpan(0.4f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCouponValue.setText(ss);

        tvCouponLimit.setText("满" + item.getMin_amount() + "可用");
        tvCouponName.setText(item.getTitle());
        // A start time of zero or below means no limit and shows "长期有效". Otherwise both ends are
        // converted from seconds to milliseconds and printed as yyyy-MM-dd; the 1000L keeps the
        // product in long arithmetic.
        if (item.getLimit_start() <= 0) {
            tvCouponDate.setText("有效期:长期有效");
        } else {
            tvCouponDate.setText("有效期:" + TimeUtils.millis2String(item.getLimit_start() * 1000L, "yyyy-MM-dd")
                    + "至" + TimeUtils.millis2String(item.getLimit_end() * 1000L, "yyyy-MM-dd"));
        }
        int type = item.getType();
        if (type == 1) {
            ivLookCourse.setVisibility(View.GONE);
        } else {
            ivLookCourse.setVisibility(View.VISIBLE);
        }
        // The coupon type is 1-based and the list is 0-based, so type 1 reads index 0 and type 3
        // reads index 2.
        tvCouponRange.setText(MyAppUtils.getCouponTypeList().get(type - 1));
        tvCouponStore.setText("适用校区：" + item.getStore_name());
    }
}
