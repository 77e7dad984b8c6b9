/*
 * Binds courses into a multi-choose list for a coupon, either as selectable rows with name and
 * price or as plain read-only names. A map of preselected course ids marks matching items as
 * chosen on their first bind. Each matched key is then removed, so the mark is applied once, and
 * later changes to the item's chosen flag are not overwritten when the row rebinds.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.adapter.BaseMultiChooseAdapter;

import java.util.HashMap;
import java.util.Map;

public class CouponCourseAdapter extends BaseMultiChooseAdapter<CourseManageBean> {

    private boolean canEdit;
    /**
     * Keyed by course id, and only the keys are read; the map passed to the constructor is emptied
     * as matching items are bound.
     */
    private final Map<String, String> map;

    public CouponCourseAdapter(boolean canEdit,Map<String, String> map) {
        super(R.layout.item_text_choose);
        this.canEdit = canEdit;
        this.map = map;
        setListBeanClass(CourseManageBean.class);
    }

    /**
     * Without preselected ids the map starts empty, so no item is marked on bind.
     */
    public CouponCourseAdapter(boolean canEdit) {
        super(R.layout.item_text_choose);
        this.canEdit = canEdit;
        this.map = new HashMap<>();
        setListBeanClass(CourseManageBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseManageBean item) {
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        if (map.containsKey(item.getId())) {
            item.setChoose(true);
            map.remove(item.getId());
        }
        // Only in edit mode is the check icon shown with its selected state taken from the item;
        // read-only mode hides it and leaves the price out of the text.
        if (canEdit) {
            ivChoose.setVisibility(View.VISIBLE);
            ivChoose.setSelected(item.isChoose());
            helper.setText(R.id.tv_base_item, item.getShort_name() + "-¥" + item.getPrice());
        } else {
            ivChoose.setVisibility(View.GONE);
            helper.setText(R.id.tv_base_item, item.getShort_name());
        }
    }
}
