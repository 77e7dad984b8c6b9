/*
 * Binds NotifyReceiveBean recipients to item_msg_receive rows, loading the avatar through
 * GlideUtils' header-image loader and showing the nickname. It extends BaseQuickAdapter directly
 * instead of BaseLoadAdapter, so no list-bean class is registered.
 */
package com.velroto.sijin.msg.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.msg.javabean.NotifyReceiveBean;

public class NotifyReceiveAdapter extends BaseQuickAdapter<NotifyReceiveBean, BaseViewHolder> {

    public NotifyReceiveAdapter() {
        super(R.layout.item_msg_receive);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyReceiveBean item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvName = helper.getView(R.id.tv_name);
        GlideUtils.loadHeaderImage(ivHeader, item.getImage());
        tvName.setText(item.getNick_name());

    }
}
