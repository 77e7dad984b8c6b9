/*
 * Binds teacher beans into the same item_star_teacher cells as StarStudentAdapter, showing the
 * image in the round picture, the nickname as the name and the position as the subtitle. Like that
 * adapter it builds on BaseQuickAdapter directly and registers no bean class.
 */
package com.velroto.sijin.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;

import org.jetbrains.annotations.NotNull;

public class StarTeacherAdapter extends BaseQuickAdapter<TeacherManageBean, BaseViewHolder> {


    /**
     * Only the layout is fixed here; rows differ from the student cells only in which getters fill
     * the two labels.
     */
    public StarTeacherAdapter() {
        super(R.layout.item_star_teacher);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TeacherManageBean teacherManageBean) {
        CircleImageView pic = baseViewHolder.getView(R.id.iv_star_teacher);
        TextView tvName = baseViewHolder.getView(R.id.tv_teacher_name);
        TextView tvSubName = baseViewHolder.getView(R.id.tv_teacher_position);
        GlideUtils.loadImg(pic,teacherManageBean.getImage());
        tvName.setText(teacherManageBean.getNick_name());
        tvSubName.setText(teacherManageBean.getPosition());
    }
}
