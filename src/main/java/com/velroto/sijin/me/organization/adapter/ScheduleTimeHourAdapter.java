/*
 * Shows a plain list of hour labels, binding each string unchanged into the row's text view.
 */
package com.velroto.sijin.me.organization.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;

public class ScheduleTimeHourAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ScheduleTimeHourAdapter() {
        super(R.layout.item_schedule_time_hour);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_hour, item);
    }
}
