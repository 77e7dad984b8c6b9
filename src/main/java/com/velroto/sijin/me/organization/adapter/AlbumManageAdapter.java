/*
 * Lists album entries, each showing its name and its image loaded through GlideUtils with rounded
 * corners. Each bind takes both values straight from the AlbumManageBean and does no checking of
 * its own.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.AlbumManageBean;

/**
 * 相册管理
 */
public class AlbumManageAdapter extends BaseQuickAdapter<AlbumManageBean, BaseViewHolder> {

    public AlbumManageAdapter() {
        super(R.layout.item_album_manage);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumManageBean item) {
        ImageView ivAlbum = helper.getView(R.id.iv_album);
        TextView tvType = helper.getView(R.id.tv_album_type);
        // 数据填充
        tvType.setText(item.getName());
        // 加载图片
        GlideUtils.loadRoundImg(ivAlbum, item.getImage(), 8);
    }

}
