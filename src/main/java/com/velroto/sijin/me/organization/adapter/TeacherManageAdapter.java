/*
 * Lists a school's teachers in item_school_teacher rows, and tapping a row opens
 * TeacherManageDetailActivity with that teacher's id. It builds on BaseMultiEditAdapter, whose
 * edit mode decides which of two choose icons each row shows. In edit mode the large icon mirrors
 * the bean's own choose flag, so selection state lives in the items rather than in adapter
 * positions.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.TeacherManageDetailActivity;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.adapter.BaseMultiEditAdapter;

public class TeacherManageAdapter extends BaseMultiEditAdapter<TeacherManageBean> {
    public TeacherManageAdapter() {
        super(R.layout.item_school_teacher);
        setListBeanClass(TeacherManageBean.class);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem(position) is read at tap time, so the id always follows the current data
                // list.
                TeacherManageDetailActivity.start(getContext(), getItem(position).getId());
            }
        });
        setDefaultChooseChildClick();
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherManageBean item) {
        CircleImageView avatar = helper.getView(R.id.iv_teacher);
        TextView tvName = helper.getView(R.id.tv_teacher_name);
        TextView tvStar = helper.getView(R.id.tv_teacher_star);
        TextView tvPhone = helper.getView(R.id.tv_teacher_phone);
        TextView tvCode = helper.getView(R.id.tv_teacher_position);
        ImageView ivChooseSmall = helper.getView(R.id.iv_choose_small);
        ImageView ivChoose = helper.getView(R.id.iv_choose);
        boolean choose = item.isChoose();
        // Only edit mode refreshes the large icon from item.isChoose(). Outside edit mode that
        // icon is just hidden, and its selected state is left unchanged.
        if (isEditStatus()) {
            ivChooseSmall.setVisibility(View.GONE);
            ivChoose.setVisibility(View.VISIBLE);
            ivChoose.setSelected(choose);
        } else {
            ivChooseSmall.setVisibility(View.VISIBLE);
            ivChoose.setVisibility(View.GONE);
        }
        tvName.setText(item.getTeacher_name());
        // c_level 1 shows the normal teacher label in grey. Any other value, such as 0 or 2, shows
        // the star teacher label in the VIP colour.
        tvStar.setText(item.getC_level() == 1 ? R.string.normal_teacher : R.string.star_teacher);
        tvStar.setTextColor(ColorUtils.getColor(item.getC_level() == 1 ? R.color.mainGreyTextColor : R.color.mainVipColor));
        tvPhone.setText(item.getPhone());
        tvCode.setText(item.getPosition());
        GlideUtils.loadHeaderImage(avatar, item.getImage());
    }


}
