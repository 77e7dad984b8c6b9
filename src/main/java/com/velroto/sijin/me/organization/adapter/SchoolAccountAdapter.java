/*
 * Lists the stores nested in a school account result, one row per ListStoresBean item. Each row
 * shows the store's name and its total amount, formatted as a price by MyAppUtils.getPrice.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.SchoolAccountBean;
import com.velroto.sijin.utils.MyAppUtils;

public class SchoolAccountAdapter extends BaseQuickAdapter<SchoolAccountBean.ListStoresBean, BaseViewHolder> {


    public SchoolAccountAdapter() {
        super(R.layout.item_school_account);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolAccountBean.ListStoresBean item) {
        TextView tvSchoolName = helper.getView(R.id.tv_school_name);
        TextView tvSchoolTurnover = helper.getView(R.id.tv_school_turnover);
        tvSchoolName.setText(item.getStores_name());
        tvSchoolTurnover.setText(MyAppUtils.getPrice(item.getTotal_amount()));
    }
}
