/*
 * Shows uploaded album pictures, each loaded from its images_url with rounded corners and a delete
 * overlay that can be hidden. The no-argument constructor leaves notShowDelete false, so every
 * item shows the overlay; passing true hides it on every item.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.AlbumManageUploadBean;

public class AlbumManageUploadAdapter extends BaseQuickAdapter<AlbumManageUploadBean, BaseViewHolder> {

    /**
     * Fixed at construction and false by default; it applies to all rows alike.
     */
    private boolean notShowDelete;

    public AlbumManageUploadAdapter() {
        super(R.layout.item_album_manage_upload);
    }

    /**
     * 是否不显示删除item
     * @param notShowDelete true-不显示，false-显示
     */
    public AlbumManageUploadAdapter(boolean notShowDelete) {
        super(R.layout.item_album_manage_upload);
        this.notShowDelete = notShowDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumManageUploadBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // 加载图片
        GlideUtils.loadRoundImg(ivPic, item.getImages_url(), 8);
        View rlDelete = helper.getView(R.id.rl_delete);
        // 根据是否显示删除布局
        if (notShowDelete) {
            rlDelete.setVisibility(View.GONE);
        } else {
            rlDelete.setVisibility(View.VISIBLE);
        }
    }

}
