/*
 * Fills item_more_teacher rows with student beans: the picture goes into the round image view, the
 * name into the name label, and getStores_courses_name into the second label. MoreTeacherAdapter
 * uses the same layout, so both rely on the same view ids.
 */
package com.velroto.sijin.home.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.javabean.StarStudentBean;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

import org.jetbrains.annotations.NotNull;

public class MoreStudentAdapter extends BaseLoadAdapter<StarStudentBean> {
    public MoreStudentAdapter() {
        super(R.layout.item_more_teacher);
        // Tells the base load adapter which bean class the rows hold.
        setListBeanClass(StarStudentBean.class);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, StarStudentBean starStudentBean) {
        CircleImageView cmPic =  baseViewHolder.getView(R.id.iv_more_pic);
        TextView tvName =   baseViewHolder.getView(R.id.tv_more_name);
        TextView tvDes =   baseViewHolder.getView(R.id.tv_more);
        GlideUtils.loadImg(cmPic,starStudentBean.getImage());
        tvName.setText(starStudentBean.getName());
        tvDes.setText(starStudentBean.getStores_courses_name());
    }
}
