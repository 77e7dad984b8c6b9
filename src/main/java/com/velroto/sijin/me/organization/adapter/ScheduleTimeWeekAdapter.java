/*
 * Single-choice list of weekday labels. The chosen row gets a white background and a visible flag
 * bar, and every other row gets the page background with the bar hidden.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class ScheduleTimeWeekAdapter extends BaseSingleChooseAdapter<String> {

    public ScheduleTimeWeekAdapter() {
        super(R.layout.item_schedule_time_week);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Runs the base binding first, so the styling below is applied after it.
        super.convert(helper, item);
        View divider = helper.getView(R.id.view_flag);
        helper.setText(R.id.tv_week, item);
        View llBg = helper.getView(R.id.ll_bg);
        if (chooseIndex == helper.getLayoutPosition()) {
            llBg.setBackgroundColor(ColorUtils.getColor(R.color.white));
            divider.setVisibility(View.VISIBLE);
        } else {
            llBg.setBackgroundColor(ColorUtils.getColor(R.color.mainBgColor));
            // INVISIBLE rather than GONE keeps the bar's space, so chosen and unchosen rows keep
            // the same layout.
            divider.setVisibility(View.INVISIBLE);
        }
    }
}
