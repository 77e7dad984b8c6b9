/*
 * Shows a list of strings, one per row, writing each into the tv_base_item TextView of the given
 * row layout, so that layout must contain that id.
 */
package com.velroto.sijin.utils.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;

import java.util.List;

public class BaseStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BaseStringAdapter(int layoutResId) {
        super(layoutResId);
    }
    
    public BaseStringAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_base_item,item);
    }
}
