/*
 * Binds one student cell of the sign-detail grid: avatar, name and a background that reflects
 * selection. A tap on a cell either toggles selection through the base adapter's choose or,
 * outside edit state, opens that student's detail page in teacher mode. The same edit-state check
 * drives both the click handling and the background drawn in convert.
 */
package com.velroto.sijin.me.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.StudentManageDetailActivity;
import com.velroto.sijin.me.teacher.javabean.ClassSignDetailBean;
import com.velroto.sijin.utils.adapter.BaseMultiEditAdapter;

public class ClassSignDetailStudentAdapter extends BaseMultiEditAdapter<ClassSignDetailBean.SignTypeList.SignStudent> {
    public ClassSignDetailStudentAdapter() {
        super(R.layout.item_class_sign_detail_student);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The edit state, set by the parent row through enterEditStatus or exitEditStatus,
                // decides whether a tap selects or navigates.
                if (isEditStatus()) {
                    choose(position);
                } else {
                    // The position comes from the click and indexes the adapter's current data.
                    // For a collapsed row that data is only the first five students.
                    StudentManageDetailActivity.startTeacher(getContext(), getData().get(position).getStudent_id());
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassSignDetailBean.SignTypeList.SignStudent item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvName = helper.getView(R.id.tv_name);
        LinearLayout llBg = helper.getView(R.id.ll_bg);

        // There are three looks: a green outline for a chosen student in edit state, a grey fill
        // for an unchosen one, and a transparent background outside edit state.
        if (isEditStatus()) {
            if (item.isChoose()) {
                // 选中
                llBg.setBackgroundResource(R.drawable.shape_r6_stroke_green_solid_green10);
            } else {
                llBg.setBackgroundResource(R.drawable.shape_r6_solid_f6f6f6);
            }
        } else {
            llBg.setBackgroundColor(ColorUtils.getColor(R.color.transparent));
        }

        GlideUtils.loadHeaderImage(ivHeader, item.getImage());
        tvName.setText(item.getName());
    }
}
