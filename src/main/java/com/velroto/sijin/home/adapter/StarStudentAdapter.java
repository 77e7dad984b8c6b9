/*
 * Binds student beans into item_star_teacher cells: round picture from the image, name, and course
 * name as the subtitle. It extends BaseQuickAdapter directly, so unlike the load adapters it
 * registers no bean class.
 */
package com.velroto.sijin.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.StarStudentBean;

import org.jetbrains.annotations.NotNull;

public class StarStudentAdapter extends BaseQuickAdapter<StarStudentBean, BaseViewHolder> {


    public StarStudentAdapter() {
        super(R.layout.item_star_teacher);

    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, StarStudentBean StarStudentBean) {
        CircleImageView pic = baseViewHolder.getView(R.id.iv_star_teacher);
        TextView tvName = baseViewHolder.getView(R.id.tv_teacher_name);
        TextView tvSubName = baseViewHolder.getView(R.id.tv_teacher_position);
        GlideUtils.loadImg(pic,StarStudentBean.getImage());
        tvName.setText(StarStudentBean.getName());
        tvSubName.setText(StarStudentBean.getStores_courses_name());
    }
}
