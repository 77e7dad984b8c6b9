/*
 * Single-choice list of filter labels in which only the row at chooseIndex has its text view
 * marked selected.
 */
package com.velroto.sijin.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class HomeFilterAdapter extends BaseSingleChooseAdapter<String> {

    public HomeFilterAdapter() {
        super(R.layout.item_home_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvFilter = helper.getView(R.id.tv_filter);
        tvFilter.setText(item);
        // Set on every bind, so a recycled row drops a stale selected state.
        tvFilter.setSelected(helper.getLayoutPosition() == chooseIndex);
    }
}
