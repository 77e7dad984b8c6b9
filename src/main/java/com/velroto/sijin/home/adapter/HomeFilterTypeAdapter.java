/*
 * Single-choice list of filter options whose layout the caller supplies. That layout must contain
 * a tv_type text view, which is marked selected for the row at chooseIndex and shows the option's
 * base text.
 */
package com.velroto.sijin.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;
import com.velroto.sijin.utils.adapter.BaseSingleChooseBean;

/**
 * 筛选弹框选项
 */
public class HomeFilterTypeAdapter extends BaseSingleChooseAdapter<BaseSingleChooseBean> {

    public HomeFilterTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseSingleChooseBean item) {
        // The base adapter's binding runs first, then this row's own selection and text are
        // applied on top.
        super.convert(helper, item);
        TextView tvType = helper.getView(R.id.tv_type);
        tvType.setSelected(chooseIndex == helper.getLayoutPosition());
        tvType.setText(item.getBaseText());
    }


}
