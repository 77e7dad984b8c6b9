/*
 * Single-choice list of teachers for the student filter. It shows each teacher's name and
 * highlights the row at chooseIndex.
 */
package com.velroto.sijin.me.organization.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.adapter.BaseSingleChooseAdapter;

public class StudentFilterTeacherAdapter extends BaseSingleChooseAdapter<TeacherManageBean> {


    public StudentFilterTeacherAdapter() {
        super(R.layout.item_student_filter);
        setListBeanClass(TeacherManageBean.class);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TeacherManageBean item) {
        // The base single-choose binding runs first, and then this row's selection and name are
        // applied.
        super.convert(helper, item);
        TextView textView = helper.getView(R.id.tv_filter);
        // Selection is recomputed on every bind by comparing the layout position with chooseIndex.
        textView.setSelected(chooseIndex == helper.getLayoutPosition());
        textView.setText(item.getTeacher_name());
    }
}
