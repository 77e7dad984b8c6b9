/*
 * Binds each SignBean to an item_sign row that shows the lesson number, a sign status and, once
 * signed, the sign time. convert picks the status text and style from the bean's type code, 1 to
 * 6. For leave, absence and unsigned rows, the status becomes a green button when the viewer is a
 * teacher with can_operation equal to 1, or, for unsigned rows, a student. setTextClickable owns
 * that button look and runs on every row before the switch, so recycled views start out plain.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.SignBean;
import com.velroto.sijin.utils.UserHelper;

public class StudentSignDetailAdapter extends BaseQuickAdapter<SignBean, BaseViewHolder> {

    /**
     * Set by the owner through setCan_operation. Only the value 1 enables the teacher make-up
     * actions. convert reads it, so rows already bound keep their old look until they are bound
     * again.
     */
    private int can_operation;

    public void setCan_operation(int can_operation) {
        this.can_operation = can_operation;
    }

    public StudentSignDetailAdapter() {
        super(R.layout.item_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignBean item) {
        TextView tvProgress = helper.getView(R.id.tv_progress);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvSign = helper.getView(R.id.tv_sign);
        // Builds "第N节" from the lesson number: getNums() of 3 gives "第3节".
        tvProgress.setText("第" + item.getNums() + "节");
        // Reset comes first because a recycled holder may still show the green button from a
        // previous item. A type outside 1 to 6 matches no case and keeps this plain state with an
        // empty time.
        setTextClickable(tvSign, false);
        tvTime.setText("");
        switch (item.getType()) {
            case 1:
                tvSign.setText("已扫码签课");
                // sign_time is in seconds. Multiplying by the long 1000L gives milliseconds in
                // long arithmetic, so 90 becomes 90000.
                tvTime.setText(TimeUtils.millis2String(item.getSign_time() * 1000L));
                tvTime.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
                break;
            case 2:
                tvSign.setText("已教师代签");
                tvTime.setText(TimeUtils.millis2String(item.getSign_time() * 1000L));
                tvTime.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
                break;
            case 3:
                tvSign.setText("已补签");
                tvTime.setText(TimeUtils.millis2String(item.getSign_time() * 1000L));
                tvTime.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
                break;
            case 4:
                // A teacher with can_operation 1 gets a green "补签" button, and the leave label
                // moves to the time line. Everyone else sees "请假" as grey status text with no
                // time.
                if (UserHelper.isTeacher() && can_operation == 1) {
                    tvSign.setText("补签");
                    setTextClickable(tvSign, true);
                    tvTime.setText("请假");
                    tvTime.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
                } else {
                    tvSign.setText("请假");
                    tvSign.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
                }
                break;
            case 5:
                //旷课
                if (UserHelper.isTeacher() && can_operation == 1) {
                    tvSign.setText("补签");
                    setTextClickable(tvSign, true);
                    tvTime.setText("旷课");
                    tvTime.setTextColor(ColorUtils.getColor(R.color.mainRedColor));
                } else {
                    tvSign.setText("旷课");
                    tvSign.setTextColor(ColorUtils.getColor(R.color.mainRedColor));
                }
                break;
            case 6:
                //未签课
                if ((UserHelper.isTeacher() && can_operation == 1) || UserHelper.isStudent()) {
                    setTextClickable(tvSign, true);
                    tvSign.setText(R.string.sign_class);
                } else {
                    tvSign.setText("待签课");
                    tvSign.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
                }
                break;
        }
    }

    /**
     * Changes styling only and sets no click listener. True gives the green rounded background
     * with white text. False clears the background and uses black text.
     */
    public void setTextClickable(TextView textView, boolean clickable) {
        if (clickable) {
            textView.setBackgroundResource(R.drawable.shape_r40_solid_green);
            textView.setTextColor(ColorUtils.getColor(R.color.white));
        } else {
            textView.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
            textView.setBackground(null);
        }
    }

}
