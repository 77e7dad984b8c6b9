/*
 * Lists schools by name so that one can be picked, building on BaseSingleChooseAdapter and its
 * chooseIndex. The row at chooseIndex shows the large name and a marker view; every other row
 * shows only the small name. Both text views get the same name, so changing the choice only
 * switches which views are visible.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.javabean.SchoolListBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class ChangeStoreAdapter extends BaseSingleChooseAdapter<SchoolListBean> {

    public ChangeStoreAdapter() {
        super(R.layout.item_change_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolListBean item) {
        // Keeps the base class's binding before this class sets its own views.
        super.convert(helper, item);
        TextView tvStoreName = helper.getView(R.id.tv_store_name);
        TextView tvStoreNameSmall = helper.getView(R.id.tv_store_name_small);
        View viewTag = helper.getView(R.id.view_tag);

        tvStoreName.setText(item.getName());
        tvStoreNameSmall.setText(item.getName());

        // Compares the layout position with chooseIndex; for example, chooseIndex 2 highlights
        // only the third row.
        if (helper.getLayoutPosition() == chooseIndex) {
            viewTag.setVisibility(View.VISIBLE);
            tvStoreName.setVisibility(View.VISIBLE);
            tvStoreNameSmall.setVisibility(View.GONE);
        } else {
            viewTag.setVisibility(View.GONE);
            tvStoreName.setVisibility(View.GONE);
            tvStoreNameSmall.setVisibility(View.VISIBLE);
        }

    }

}
