/*
 * Renders coupon beans as item_get_coupon cards showing the amount, the minimum spend, the title,
 * the validity range and a fixed use-now label.
 */
package com.velroto.sijin.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

import org.jetbrains.annotations.NotNull;

public class MyCanUseCourseCouponAdapter extends BaseLoadAdapter<CouponManageBean> {

    public MyCanUseCourseCouponAdapter() {
        super(R.layout.item_get_coupon);
        setListBeanClass(CouponManageBean.class);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, CouponManageBean couponManageBean) {
        LinearLayout llBg =  baseViewHolder.getView(R.id.ll_bg);
        //面额
        TextView tvCouponValue =   baseViewHolder.getView(R.id.tv_coupon_value);
        //使用限额描述
        TextView tvCouponLimit =   baseViewHolder.getView(R.id.tv_coupon_limit);
        //优惠券名称描述
        TextView tvCouponName =   baseViewHolder.getView(R.id.tv_coupon_name);
        TextView tvCouponDate =   baseViewHolder.getView(R.id.tv_coupon_date);
        //去使用
        TextView tvGetCoupon =   baseViewHolder.getView(R.id.tv_get_coupon);

        // Builds the amount as a yen sign at 0.4 of the font size followed by the full-size
        // number, so an amount of 20 shows as a shrunken ¥ and then 20.
        SpanUtils.with(tvCouponValue)
                .append("¥")
                .setFontProportion(0.4f)
                .append(couponManageBean.getAmount()+"")
                .create();

        // Reads as usable once the order reaches the minimum, so a minimum of 100 shows 满100可用.
        tvCouponLimit.setText("满"+couponManageBean.getMin_amount()+"可用");
        tvCouponName.setText(couponManageBean.getTitle());

        // A start of zero or below means no limit, so the label reads as valid long-term and the
        // end value is never read.
        if(couponManageBean.getLimit_start()<=0){
            tvCouponDate.setText("有效期:长期有效");
        }else{
            // Start and end are multiplied by 1000 before formatting, which treats them as
            // seconds, and are shown as yyyy-MM-dd.
            tvCouponDate.setText("有效期:"+ TimeUtils.millis2String(couponManageBean.getLimit_start()*1000,"yyyy-MM-dd")+"至"+TimeUtils.millis2String(couponManageBean.getLimit_end()*1000,"yyyy-MM-dd"));
        }



        tvGetCoupon.setText("立即使用");
    }
}
