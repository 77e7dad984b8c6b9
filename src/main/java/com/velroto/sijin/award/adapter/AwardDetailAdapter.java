/*
 * Binds each award detail record to a row showing the avatar, nickname, amount and creation time.
 * Paging and JSON handling come from BaseLoadAdapter, which is given the row layout and
 * AwardDetailBean as the item class.
 */
package com.velroto.sijin.award.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.javabean.AwardDetailBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class AwardDetailAdapter extends BaseLoadAdapter<AwardDetailBean> {

    public AwardDetailAdapter() {
        super(R.layout.item_award_detail);
        setListBeanClass(AwardDetailBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardDetailBean item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        TextView tvTime = helper.getView(R.id.tv_time);

        GlideUtils.loadHeaderImage(ivHeader, item.getImage());
        tvName.setText(item.getNick_name());
        // The amount gets a plus sign and a yuan suffix, so "12.5" is shown as "+12.5元".
        tvAmount.setText("+" + item.getAmount() + "元");
        tvTime.setText(item.getCreated_at());
    }
}
