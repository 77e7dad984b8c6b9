/*
 * Edits a fixed-size set of photo slots. An empty string marks a free slot, which shows an add
 * button; a non-empty string is an image shown as a rounded picture. initEmptyList or
 * getNetPicList build the slot list through PicUtils from the given ids. Tapping add lets the user
 * pick as many images as there are free slots and writes them into free slots in order. Tapping
 * delete blanks that slot instead of removing it, so the list length never changes here.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.List;

/**
 * 编辑相册
 */
public class AddAlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddAlbumAdapter() {
        super(R.layout.item_add_album);
        addClickListener();
    }

    /** 初始化监听器 */
    private void addClickListener() {
        // Both child views must be registered here for the item-child listener to receive their
        // clicks.
        addChildClickViewIds(R.id.ll_add, R.id.rl_delete);
        setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_add:   // 添加图片
                    List<String> tempAddList = getData();
                    // Counts every blank slot, not just trailing ones, because deletions can leave
                    // gaps; with slots ["a", "", "b", ""] the picker is limited to 2.
                    int tempEmptyCount = 0; // 空位个数
                    for (int i = 0; i < tempAddList.size(); i++) {
                        if (TextUtils.isEmpty(tempAddList.get(i))) {
                            tempEmptyCount++;
                        }
                    }
                    PicUtils.choosePic(getContext(), tempEmptyCount,
                            new PicUtils.OnPicListChooseListener() {
                                @Override
                                public void onResult(List<String> resultList) {
                                    // Reads the current list again when the result arrives, rather
                                    // than reusing the list captured when add was tapped.
                                    List<String> tempList = getData();
                                    int index = 0;
                                    // Fills blanks from left to right and stops once all results
                                    // are used. For example, slots ["a", "", "b", ""] with results
                                    // ["x"] become ["a", "x", "b", ""]. Results beyond the number
                                    // of blanks are not placed.
                                    for (int i = 0; i < tempList.size(); i++) {
                                        if (TextUtils.isEmpty(tempList.get(i))) {    // 图片为空才填入
                                            if (index >= resultList.size()) {   // 已经全部加入
                                                break;
                                            } else { // 还有剩余
                                                tempList.set(i, resultList.get(index));
                                                index++;
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    break;
                case R.id.rl_delete:    // 删除图片
                    // Blanking keeps positions stable, and convert turns the slot back into an add
                    // button.
                    getData().set(position, "");
                    notifyDataSetChanged();
                    break;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        View llAdd = helper.getView(R.id.ll_add);
        View rlPic = helper.getView(R.id.rl_pic);
        ImageView ivPic = helper.getView(R.id.iv_pic);

        if (TextUtils.isEmpty(item)) {  // 没有图片
            llAdd.setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.GONE);
        } else {    // 有图片
            llAdd.setVisibility(View.GONE);
            rlPic.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImg(ivPic, item, 4);
        }
    }

    /**
     * 初始化空数据
     * @param arrId
     */
    public List<String> initEmptyList(int... arrId) {
        // Returns the same list reference that was passed to setNewData.
        List<String> tempList = PicUtils.initEmptyList(arrId);
        setNewData(tempList);
        notifyDataSetChanged();
        return tempList;
    }

    /**
     * 获取网络数据
     * @param picList
     * @param arrId
     */
    public void getNetPicList(List<String> picList, int... arrId) {
        // Replaces the slots with the list PicUtils builds from the existing picture paths and the
        // ids.
        setNewData(PicUtils.getNetPicList(picList, arrId));
        notifyDataSetChanged();
    }

}
