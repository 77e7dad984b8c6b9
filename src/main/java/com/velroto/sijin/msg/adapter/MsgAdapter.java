/*
 * Binds each MsgBean to an item_msg row, and a constructor flag chooses between a sent-box layout
 * and an inbox layout. For sent messages the row shows a recipient count, and whether a title
 * appears depends on the current user's role from UserHelper. For received messages the title and
 * type label come straight from the bean.
 */
package com.velroto.sijin.msg.adapter;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.msg.javabean.MsgBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class MsgAdapter extends BaseLoadAdapter<MsgBean> {

    /**
     * Fixed for each adapter instance and picks the sent-message branch in convert, so one adapter
     * never mixes both layouts.
     */
    private final boolean isSend;

    public MsgAdapter(boolean isSend) {
        super(R.layout.item_msg);
        this.isSend = isSend;
        setListBeanClass(MsgBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgBean item) {
        TextView tvMsgType = helper.getView(R.id.tv_msg_type);
        TextView tvMsgTime = helper.getView(R.id.tv_msg_time);
        TextView tvMsgTitle = helper.getView(R.id.tv_msg_title);
        TextView tvMsgContent = helper.getView(R.id.tv_msg_content);
        TextView tvMsgLeft = helper.getView(R.id.tv_msg_left);
        TextView tvMsgRight = helper.getView(R.id.tv_msg_right);
        // create_at is in seconds, and multiplying by 1000L does the math in long, so 1600000000
        // becomes 1600000000000 milliseconds without int overflow.
        tvMsgTime.setText(TimeUtils.millis2String(item.getCreate_at() * 1000L));
        tvMsgContent.setText(item.getContent());
        int type = item.getType();
        tvMsgLeft.setText(item.getSender2());
        tvMsgRight.setText(item.getSender1());
        // Reset on every bind because rows are recycled and an earlier bind may have hidden the
        // title.
        tvMsgTitle.setVisibility(View.VISIBLE);
        if (isSend) {
            if (UserHelper.isOrganization() || UserHelper.isSchool()) {
                tvMsgTitle.setVisibility(View.GONE);
                tvMsgType.setText("收件人:" + item.getSend_num() + "人");
            } else if (UserHelper.isTeacher()) {
                //发件人老师消息
                if (item.getSend_num() > 0) {
                    // A teacher's title is read from the title key of the first element in the
                    // receive JSON array string, and this is only tried when send_num is above
                    // zero.
                    tvMsgTitle.setText(JSONArray.parseArray(item.getReceive()).getJSONObject(0).getString("title"));
                } else {
                    tvMsgTitle.setVisibility(View.GONE);
                }
                tvMsgType.setText("收件人:" + item.getSend_num() + "人");
            }
        } else {
            tvMsgTitle.setText(item.getTitle());
            tvMsgType.setText(item.getType_msg());
        }


    }
}
