/*
 * Single-choice list of hour strings, each shown as text with a check image beside it.
 */
package com.velroto.sijin.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class ChooseHourAdapter extends BaseSingleChooseAdapter<String> {

    public ChooseHourAdapter() {
        super(R.layout.item_choose_appointment_hour);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvHour = helper.getView(R.id.tv_hour);
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        // The selected state is true only for the row at chooseIndex and false for every other
        // row, which also resets recycled rows.
        ivChoose.setSelected(helper.getLayoutPosition() == chooseIndex);
        tvHour.setText(item);
    }
}
