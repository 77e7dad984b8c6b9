/*
 * Binds school-account ledger entries to list rows showing a title, an order number, a time and a
 * signed amount. A long press on the order number copies it to the clipboard. The constructor sets
 * the row layout, the bean class and the long-press child view. convert fills each row when it is
 * bound.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.SchoolAccountDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class SchoolAccountDetailAdapter extends BaseLoadAdapter<SchoolAccountDetailBean> {
    public SchoolAccountDetailAdapter() {
        super(R.layout.item_school_account_detail);
        setListBeanClass(SchoolAccountDetailBean.class);
        // The order-number view must be registered as a long-click child, or the listener below
        // never fires for it.
        addChildLongClickViewIds(R.id.tv_order_number);
        setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position is the adapter position of the long-pressed row, so the copied
                // number is that row's order_no.
                SchoolAccountDetailBean data = getData().get(position);
                MyAppUtils.copyToClipboard(getContext(), data.getOrder_no());

                // Returning true consumes the long press so no further long-click handling runs.
                return true;
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SchoolAccountDetailBean item) {
        TextView tvName = helper.getView(R.id.tv_detail_title);
        TextView tvType = helper.getView(R.id.tv_amount);
        TextView tvOrderNumber = helper.getView(R.id.tv_order_number);
        TextView tvOrderTime = helper.getView(R.id.tv_order_time);

        tvName.setText(item.getTitle());
        tvOrderNumber.setText("订单编号:" + item.getOrder_no());
        // end_time is in seconds and is scaled to milliseconds before formatting with TimeUtils'
        // default pattern.
        tvOrderTime.setText(TimeUtils.millis2String(item.getEnd_time() * 1000L));

        // Zero counts as non-negative. Both branches set the state because row views are recycled
        // and would otherwise keep a previous row's selection.
        if (item.getShow_amount() >= 0) {
            tvType.setSelected(true);
        } else {
            tvType.setSelected(false);
        }
        // A "+" is prepended only when the amount is zero or positive. For example, 0 becomes "+"
        // followed by getPrice("0", ""). Negative amounts get no prefix here.
        tvType.setText((item.getShow_amount() >= 0 ? "+" : "") + MyAppUtils.getPrice(item.getShow_amount() + "", ""));
    }
}
