/*
 * Shows tag strings, one text view per item, starting from the list given to the constructor.
 */
package com.velroto.sijin.me.organization.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;

import java.util.List;

public class AddSchoolTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddSchoolTagAdapter(List<String> tagList) {
        super(R.layout.item_add_school_tag, tagList);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag, item);
    }

}
