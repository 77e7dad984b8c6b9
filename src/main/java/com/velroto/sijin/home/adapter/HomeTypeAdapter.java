/*
 * Shows each category bean as one item_home_type row, loading its image through GlideUtils and
 * setting its title, on top of the base load adapter.
 */
package com.velroto.sijin.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.HomeTypeBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

import org.jetbrains.annotations.NotNull;

public class HomeTypeAdapter  extends BaseLoadAdapter<HomeTypeBean> {


    public HomeTypeAdapter() {
        super(R.layout.item_home_type);
        // Registers HomeTypeBean with the base load adapter as the class of the rows it holds.
        setListBeanClass(HomeTypeBean.class);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, HomeTypeBean homeTypeBean) {
        ImageView ivType =  baseViewHolder.getView(R.id.iv_type);
        TextView tvType =   baseViewHolder.getView(R.id.tv_type);
        GlideUtils.loadImg(ivType,homeTypeBean.getImage());
        tvType.setText(homeTypeBean.getTitle());
    }
}
