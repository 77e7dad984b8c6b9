/*
 * Binds NotifyBean items to item_notify rows, taking the icon and type label from NotifyHelper and
 * changing the detail, sender and bottom-title views by the bean's notice code. A history divider
 * also marks the first already-read item. Callers invoke updateReadIndex after the data changes;
 * it scans the list, stores that position and redraws every row, so convert can compare each row's
 * position with it.
 */
package com.velroto.sijin.msg.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.msg.javabean.NotifyBean;
import com.velroto.sijin.msg.utils.NotifyHelper;
import com.velroto.sijin.msg.utils.NotifyNotice;
import com.velroto.sijin.msg.utils.NotifyType;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

import java.util.List;

public class NotifyAdapter extends BaseLoadAdapter<NotifyBean> {

    /**
     * Position of the first read item, or -1 when none is read; only updateReadIndex changes it.
     */
    private int readIndex = -1;

    public NotifyAdapter() {
        super(R.layout.item_notify);
        setListBeanClass(NotifyBean.class);
    }

    /**
     * Linear scan that stops at the first is_read item, so flags [false, false, true, true] give
     * 2. notifyDataSetChanged is needed because rows already bound still show the old divider
     * state.
     */
    public void updateReadIndex() {
        List<NotifyBean> dataList = getData();
        readIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isIs_read()) {
                readIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyBean item) {

        LinearLayout llHistory = helper.getView(R.id.ll_history_notify);
        llHistory.setVisibility(helper.getLayoutPosition() == readIndex ? View.VISIBLE : View.GONE);
        // When the very first item is already read, no unread items come before it, so the divider
        // stays hidden even though the position matches.
        if (readIndex == 0) {
            llHistory.setVisibility(View.GONE);
        }
        ImageView ivNotifyType = helper.getView(R.id.iv_notify_type);
        TextView tvNotifyTitle = helper.getView(R.id.tv_notify_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        LinearLayout llUser = helper.getView(R.id.ll_user);
        CircleImageView ivUserHeader = helper.getView(R.id.iv_user_header);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvNotifyContent = helper.getView(R.id.tv_notify_content);
        TextView tvName = helper.getView(R.id.tv_bottom_title);
        LinearLayout llDetail = helper.getView(R.id.ll_detail);
        TextView tvDetail = helper.getView(R.id.tv_view_detail);
        int type = item.getType();
        int notice = item.getNotice();
        String extra = item.getExtra();
        // Starts as an empty object, so the getString lookups below run without parsing when extra
        // is empty.
        JSONObject extraJson = new JSONObject();
        if (!TextUtils.isEmpty(extra)) {
            extraJson = JSONObject.parseObject(extra);
        }
        ivNotifyType.setImageResource(NotifyHelper.getNotifyIcon(type));
        tvNotifyTitle.setText(NotifyHelper.getNotifyType(type));
        tvNotifyContent.setText(item.getBody());
        tvTime.setText(item.getTime());
        // Defaults are reset on every bind because views are recycled; the notice checks below
        // then override them.
        tvName.setVisibility(View.GONE);
        llDetail.setVisibility(View.VISIBLE);
        llUser.setVisibility(View.GONE);
        tvDetail.setText(R.string.view_detail);
        if (notice == NotifyNotice.REGISTER_NOTICE) {
            tvDetail.setText("去完善");
        }
        // School or teacher notices show a recipient count that students never see, plus the store
        // name at the bottom, and the sender avatar and name appear only for teacher-type notices.
        if (notice == NotifyNotice.SCHOOL_TEACHER_NOTICE) {
            llDetail.setVisibility(UserHelper.isStudent() ? View.GONE : View.VISIBLE);
            tvDetail.setText(extraJson.getString("account_total") + "个收件人");
            if (type == NotifyType.TEACHER_NOTIFY) {
                llUser.setVisibility(View.VISIBLE);
                GlideUtils.loadImg(ivUserHeader, extraJson.getString("teacher_image"));
                tvUserName.setText(extraJson.getString("teacher"));
            } else {
                llUser.setVisibility(View.GONE);
            }
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(extraJson.getString("store_name"));
        }
        // Course start, course end and custom notices have no detail link, and this overrides any
        // visibility set above.
        if (notice == NotifyNotice.COURSE_END_NOTICE || notice == NotifyNotice.COURSE_BEGINS_NOTICE || notice == NotifyNotice.CUSTOM_NOTICE) {
            llDetail.setVisibility(View.GONE);
        }
    }
}
