/*
 * Shows the log entries of a paid record in the same row layout as SchoolAccountPaidAdapter. It
 * fills in the money, the remark and the creation time.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.SchoolAccountPaidBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class SchoolAccountPaidLogsAdapter extends BaseLoadAdapter<SchoolAccountPaidBean.LogsBean> {


    public SchoolAccountPaidLogsAdapter() {
        super(R.layout.item_school_account_paid_detail);
        setListBeanClass(SchoolAccountPaidBean.LogsBean.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolAccountPaidBean.LogsBean item) {
        TextView tvPrice = helper.getView(R.id.tv_before_amount);
        TextView tvRealPrice = helper.getView(R.id.tv_after_amount);
        TextView tvCourseName = helper.getView(R.id.tv_detail_desc);
        TextView tvCourseDuration = helper.getView(R.id.tv_detail_time);

        // The log's money goes into the view that holds the amount due in the paid-record layout.
        tvPrice.setText(MyAppUtils.getPrice(item.getMoney()));
        tvCourseName.setText(item.getRemark());

        // created_at is displayed as the raw string, with no seconds-to-date conversion like the
        // other adapters apply.
        tvCourseDuration.setText(item.getCreated_at());
    }
}
