/*
 * Single-choice list of teachers with avatar and name, where the teacher whose id equals the
 * constructor's id starts out selected. The preset is applied lazily in convert: the first time
 * any row is bound, the data is searched and the inherited chooseIndex is set to the position of
 * the matching teacher. Each row's
 * check icon is selected only when its position equals chooseIndex.
 */
package com.velroto.sijin.me.organization.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class TeacherChooseAdapter extends BaseSingleChooseAdapter<TeacherManageBean> {


    private String defaultId;


    public TeacherChooseAdapter(String defaultId) {
        super(R.layout.item_teacher_choose);
        setListBeanClass(TeacherManageBean.class);
        this.defaultId = defaultId;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherManageBean item) {
        // The preset is looked up in the whole data set as soon as any row is bound. defaultId is then
        // blanked, so rebinding that row cannot pull the choice back after the user picks another teacher.
        if (!TextUtils.isEmpty(defaultId)) {
            for (int i = 0; i < getData().size(); i++) {
                if (TextUtils.equals(getData().get(i).getId(), defaultId)) {
                    chooseIndex = i + getHeaderLayoutCount();
                    defaultId = "";
                    break;
                }
            }
        }
        CircleImageView header = helper.getView(R.id.iv_header);
        GlideUtils.loadHeaderImage(header, item.getImage());
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        helper.setText(R.id.tv_base_item, item.getTeacher_name());
        ivChoose.setSelected(chooseIndex == helper.getLayoutPosition());

    }
}
