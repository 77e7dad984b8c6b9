/*
 * Fills item_more_teacher rows with teacher beans, putting the image in the round picture, the
 * nickname in the name label and the position in the second label. Only the getters differ from
 * MoreStudentAdapter, which binds the same layout.
 */
package com.velroto.sijin.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

import org.jetbrains.annotations.NotNull;

public class MoreTeacherAdapter extends BaseLoadAdapter<TeacherManageBean> {

    public MoreTeacherAdapter() {
        super(R.layout.item_more_teacher);
        // Registers TeacherManageBean with the base load adapter so it knows the row type.
        setListBeanClass(TeacherManageBean.class);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TeacherManageBean teacherManageBean) {
        CircleImageView cmPic =  baseViewHolder.getView(R.id.iv_more_pic);
        TextView tvName =   baseViewHolder.getView(R.id.tv_more_name);
        TextView tvDes =   baseViewHolder.getView(R.id.tv_more);
        GlideUtils.loadImg(cmPic,teacherManageBean.getImage());
        tvName.setText(teacherManageBean.getNick_name());
        tvDes.setText(teacherManageBean.getPosition());
    }
}
