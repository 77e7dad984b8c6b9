/*
 * Single-choice list of courses that can preselect one course by id. On a bind while the id is
 * set, it scans all loaded data for that id, stores the match's layout position in the inherited
 * chooseIndex and clears the id so the scan stops. Every bind then marks a row as selected when
 * its layout position equals chooseIndex.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class CourseChooseAdapter extends BaseSingleChooseAdapter<CourseManageBean> {
    private String defaultId;

    public CourseChooseAdapter(String defaultId) {
        setListBeanClass(CourseManageBean.class);
        this.defaultId = defaultId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseManageBean item) {
        if (!TextUtils.isEmpty(defaultId)) {
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getId(), defaultId)) {
                    // Adding the header count turns the data index into a layout position, e.g.
                    // item 2 with one header gives 3, which is what getLayoutPosition returns for
                    // that row.
                    chooseIndex = i + getHeaderLayoutCount();
                    defaultId = "";
                    break;
                }
            }
        }
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        helper.setText(R.id.tv_base_item, item.getName());
        ivChoose.setSelected(chooseIndex == helper.getLayoutPosition());
    }
}
