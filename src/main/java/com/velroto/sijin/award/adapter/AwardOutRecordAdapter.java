/*
 * Binds each withdrawal record to a row with its tip, amount, account holder, time and status, all
 * read as strings from AwardOutRecordBean. The constructor gives BaseLoadAdapter the row layout
 * and the bean class.
 */
package com.velroto.sijin.award.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.award.javabean.AwardOutRecordBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class AwardOutRecordAdapter extends BaseLoadAdapter<AwardOutRecordBean> {

    public AwardOutRecordAdapter() {
        super(R.layout.item_award_out_record);
        setListBeanClass(AwardOutRecordBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardOutRecordBean item) {
        TextView tvOutType = helper.getView(R.id.tv_out_type);
        TextView tvOutAmount = helper.getView(R.id.tv_out_amount);
        TextView tvOutName = helper.getView(R.id.tv_out_name);
        TextView tvOutTime = helper.getView(R.id.tv_out_time);
        TextView tvOutStatus = helper.getView(R.id.tv_out_status);

        tvOutType.setText(item.getTip());
        tvOutAmount.setText(item.getAmount() + "元");
        // Shows the real name followed by the account in parentheses, so name A with account B
        // reads "A(B)".
        tvOutName.setText(item.getReal_name() + "(" + item.getAlipay() + ")");
        tvOutTime.setText(item.getCreated_at());
        tvOutStatus.setText(item.getStatus());
    }
}
