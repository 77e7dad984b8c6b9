/*
 * Binds team member rows, each with a nickname, avatar and level label. It uses AwardTeamBean
 * items and the row layout passed to BaseLoadAdapter.
 */
package com.velroto.sijin.award.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.javabean.AwardTeamBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class AwardTeamAdapter extends BaseLoadAdapter<AwardTeamBean> {

    public AwardTeamAdapter() {
        super(R.layout.item_award_team);
        setListBeanClass(AwardTeamBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardTeamBean item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSuperior = helper.getView(R.id.tv_superior);

        tvName.setText(item.getNick_name());
        GlideUtils.loadHeaderImage(ivHeader, item.getImage());
        // A null or empty level hides the label with GONE, so it takes no space; otherwise the
        // label is visible and shows the level text.
        tvSuperior.setVisibility(TextUtils.isEmpty(item.getLevel()) ? View.GONE : View.VISIBLE);
        tvSuperior.setText(item.getLevel());
    }
}
