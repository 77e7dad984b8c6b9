/*
 * Binds one ChangeIdentityBean to each row of a single-choice list, showing its avatar, nickname
 * and a type label that MyAppUtils maps from the numeric type. The check icon does not use the
 * adapter's own selection state. It is shown on the row whose type equals
 * UserHelper.getUserType().
 */
package com.velroto.sijin.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.javabean.ChangeIdentityBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class ChangeIdentityAdapter extends BaseSingleChooseAdapter<ChangeIdentityBean> {
    public ChangeIdentityAdapter() {
        super(R.layout.item_change_identity);
    }

    /**
     * Runs once per bound row. INVISIBLE rather than GONE keeps the check icon's space in every
     * row, so rows with and without the mark line up.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChangeIdentityBean item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_identity_header);
        TextView tvName = helper.getView(R.id.tv_identity_name);
        TextView tvDesc = helper.getView(R.id.tv_identity_type);
        ImageView ivCheck = helper.getView(R.id.iv_choose_identity);

        GlideUtils.loadHeaderImage(ivHeader, item.getImage());
        tvName.setText(item.getNick_name());
        tvDesc.setText(MyAppUtils.getAccountType(item.getType()));
        // mark the identity that is currently in use
        ivCheck.setVisibility(UserHelper.getUserType() == item.getType() ? View.VISIBLE : View.INVISIBLE);
    }
}
