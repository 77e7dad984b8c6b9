/*
 * Binds a paged list of claimable coupons. Each card shows the amount, the minimum spend, the
 * title, a validity range and a claim label, and the item's received flag sets the colours of the
 * whole card.
 */
package com.velroto.sijin.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.GetCouponBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class GetCouponAdapter extends BaseLoadAdapter<GetCouponBean> {

    public GetCouponAdapter() {
        super(R.layout.item_get_coupon);
        setListBeanClass(GetCouponBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCouponBean item) {
        LinearLayout llBg = helper.getView(R.id.ll_bg);
        TextView tvCouponValue = helper.getView(R.id.tv_coupon_value);
        TextView tvCouponLimit = helper.getView(R.id.tv_coupon_limit);
        TextView tvCouponName = helper.getView(R.id.tv_coupon_name);
        TextView tvCouponDate = helper.getView(R.id.tv_coupon_date);
        TextView tvGetCoupon = helper.getView(R.id.tv_get_coupon);
        // Builds one span: a small currency sign at 0.4 of the text size, followed by the amount.
        // For example, amount 20 renders as ¥20 with the ¥ scaled down.
        SpanUtils.with(tvCouponValue).append("¥").setFontProportion(0.4f).append(item.getAmount() + "").create();
        tvCouponLimit.setText("满" + item.getMin_amount() + "可用");
        tvCouponName.setText(item.getTitle());

        // A start time of zero or below means no range and is shown as long-term validity.
        // Otherwise start and end, both in seconds, are scaled to milliseconds and shown as
        // yyyy-MM-dd to yyyy-MM-dd.
        if (item.getLimit_start() <= 0) {
            tvCouponDate.setText("有效期:长期有效");
        } else {
            String startTime = TimeUtils.millis2String(item.getLimit_start() * 1000L, "yyyy-MM-dd");
            String endTime = TimeUtils.millis2String(item.getLimit_end() * 1000L, "yyyy-MM-dd");
            tvCouponDate.setText("有效期:" + startTime + "至" + endTime);
        }
        int normalColor = ColorUtils.getColor(R.color.mainCouponColor);
        int grayColor = ColorUtils.getColor(R.color.mainHintColor);

        // isReceived() false selects the f6f6f6 card, the grey hint colour on all five texts and
        // the 已领取 label. True selects the tinted card, the coupon colour and 立即领取. Each branch
        // sets every view, so recycled cards carry no stale colours.
        if (!item.isReceived()) {
            llBg.setBackgroundResource(R.drawable.shape_r10_solid_f6f6f6);
            tvCouponValue.setTextColor(grayColor);
            tvCouponLimit.setTextColor(grayColor);
            tvCouponName.setTextColor(grayColor);
            tvCouponDate.setTextColor(grayColor);
            tvGetCoupon.setTextColor(grayColor);
            tvGetCoupon.setText("已领取");

        } else {
            llBg.setBackgroundResource(R.drawable.shape_r10_1afb5710);
            tvCouponValue.setTextColor(normalColor);
            tvCouponLimit.setTextColor(normalColor);
            tvCouponName.setTextColor(normalColor);
            tvGetCoupon.setTextColor(normalColor);
            tvCouponDate.setTextColor(normalColor);
            tvGetCoupon.setText("立即领取");

        }

    }
}
