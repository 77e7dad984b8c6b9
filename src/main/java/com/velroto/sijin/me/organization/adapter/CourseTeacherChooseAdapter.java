/*
 * Single-choice list of teachers showing avatar and name, with an optional teacher id to
 * preselect. On a bind that finds the id in the loaded data, it turns the match's index into a
 * layout position stored in chooseIndex and clears the id. If the id is not in the data, the scan
 * repeats on each bind until it is found. Rows are marked selected by comparing their layout
 * position with chooseIndex.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.CourseTeacherBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class CourseTeacherChooseAdapter extends BaseSingleChooseAdapter<CourseTeacherBean> {
    private String defaultId;
    public CourseTeacherChooseAdapter(String defaultId) {
        super(R.layout.item_teacher_choose);
        setListBeanClass(CourseTeacherBean.class);
        this.defaultId = defaultId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherBean item) {
        if (!TextUtils.isEmpty(defaultId)) {
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getId(), defaultId)) {
                    // Example: with no header, the teacher at index 4 gets chooseIndex 4, which is
                    // the value getLayoutPosition returns for that row.
                    chooseIndex = i + getHeaderLayoutCount();
                    defaultId = "";
                    break;
                }
            }
        }
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        GlideUtils.loadHeaderImage(ivHeader, item.getImage());
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        helper.setText(R.id.tv_base_item, item.getTeacher_name());
        ivChoose.setSelected(chooseIndex == helper.getLayoutPosition());
    }
}
