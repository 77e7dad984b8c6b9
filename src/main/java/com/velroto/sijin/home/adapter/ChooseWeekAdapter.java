/*
 * Single-choice strip of days. Each day is given as a Unix timestamp in seconds and shown as a
 * month-day date with its Chinese weekday, and the chosen day gets a white background.
 */
package com.velroto.sijin.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class ChooseWeekAdapter extends BaseSingleChooseAdapter<Long> {
    public ChooseWeekAdapter() {
        super(R.layout.item_choose_appointment_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, Long item) {
        LinearLayout llWeekBg = helper.getView(R.id.ll_week_bg);
        TextView tvWeek = helper.getView(R.id.tv_week);
        // The selected day is white and the others take mainBgColor. Both cases are set on every
        // bind.
        if (helper.getLayoutPosition() == chooseIndex) {
            llWeekBg.setBackgroundColor(ColorUtils.getColor(R.color.white));
        } else {
            llWeekBg.setBackgroundColor(ColorUtils.getColor(R.color.mainBgColor));
        }
        // Items are in seconds, so they are multiplied by 1000L into the milliseconds TimeUtils
        // expects. The label reads MM-dd followed by the weekday in parentheses.
        String dateStr = TimeUtils.millis2String(item * 1000L, "MM-dd");
        String weekValue = TimeUtils.getChineseWeek(item * 1000L);
        String showWeek = dateStr + "(" + weekValue + ")";
        tvWeek.setText(showWeek);
    }
}
