/*
 * Single-choice list of complaint types: each row shows the type text, and the row whose layout
 * position equals the inherited chooseIndex is drawn as selected.
 */
package com.velroto.sijin.home.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.ComplaintBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class ChooseComplaintTypeAdapter extends BaseSingleChooseAdapter<ComplaintBean> {
    public ChooseComplaintTypeAdapter() {
        super(R.layout.item_choose_complaint);
        setListBeanClass(ComplaintBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplaintBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        LinearLayout llBg = helper.getView(R.id.ll_bg);
        tvName.setText(item.getType());
        // Selection is styled on the text view itself: green text on the green-stroked rounded
        // shape for the chosen row, grey text on the plain f6f6f6 shape for every other row. Both
        // branches set both properties, so a rebound row loses stale styling.
        if (chooseIndex == helper.getLayoutPosition()) {
            tvName.setTextColor(ColorUtils.getColor(R.color.mainGreenColor));
            tvName.setBackgroundResource(R.drawable.shape_r20_stroke_green_solid_green10);
        } else {
            tvName.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
            tvName.setBackgroundResource(R.drawable.shape_r20_solid_f6f6f6);
        }

    }
}
