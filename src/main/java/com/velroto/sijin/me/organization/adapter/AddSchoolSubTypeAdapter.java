/*
 * Binds each sub-type bean's title into one text tag whose selected state mirrors the bean's
 * choose flag.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.HomeTypeBean;
import com.velroto.sijin.utils.adapter.BaseMultiChooseAdapter;

public class AddSchoolSubTypeAdapter extends BaseMultiChooseAdapter<HomeTypeBean> {

    public AddSchoolSubTypeAdapter() {
        super(R.layout.item_filter_home_type_sub);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTypeBean item) {
        TextView tvType = helper.getView(R.id.tv_type);
        // Selection is read from the bean on every bind, so a recycled view takes the highlight of
        // the row it now shows.
        tvType.setSelected(item.isChoose());
        tvType.setText(item.getTitle());
    }

}
