/*
 * Renders each sign-in category of a class session as one row with a label and icon picked by the
 * numeric type, a head count, and a five-column grid of student avatars. The grid shows at most
 * five students until the row's expand arrow is tapped. The tap sets the bean's show-more flag and
 * rebinds every row. The bean's edit flag moves the nested grid adapter into or out of its edit
 * state and relabels the edit text. All display state lives in the beans, so each rebind redraws
 * rows from them.
 */
package com.velroto.sijin.me.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.sijin.R;
import com.velroto.sijin.me.teacher.javabean.ClassSignDetailBean;
import com.velroto.sijin.utils.UserHelper;

import java.util.List;

public class ClassSignDetailAdapter extends BaseQuickAdapter<ClassSignDetailBean.SignTypeList, BaseViewHolder> {
    public ClassSignDetailAdapter() {
        super(R.layout.item_class_sign_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassSignDetailBean.SignTypeList item) {
        TextView tvSignType = helper.getView(R.id.tv_sign_type);
        ImageView ivSignType = helper.getView(R.id.iv_sign_type);
        TextView tvNumber = helper.getView(R.id.tv_number);
        TextView tvEdit = helper.getView(R.id.tv_edit);
        RecyclerView rvStudent = helper.getView(R.id.rv_student);
        ImageView ivMoreStudent = helper.getView(R.id.iv_more_student);

        // A new nested adapter is built on every bind, so the grid reflects only what the bean
        // currently holds.
        ClassSignDetailStudentAdapter classSignDetailStudentAdapter = new ClassSignDetailStudentAdapter();
        rvStudent.setAdapter(classSignDetailStudentAdapter);

        // Holders are recycled, so the edit text is hidden first. Only types 4, 5 and 6 show it
        // again, and only for teachers.
        tvEdit.setVisibility(View.GONE);

        ivMoreStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a row is expanded, further taps do nothing. No path here collapses it
                // again.
                if (item.isShowMore()) {
                    return;
                }
                item.setShowMore(true);
                // Rebinding all rows recreates this row's grid, now fed with the full student
                // list.
                notifyDataSetChanged();
            }
        });

        // Types 1 and 2 share one label. A type outside 1–7 sets neither the label nor the icon.
        switch (item.getType()) {
            case 1:
            case 2:
                tvSignType.setText("签课");
                ivSignType.setImageResource(R.drawable.icon_sign_class_sign_black);
                break;
            case 3:
                ivSignType.setImageResource(R.drawable.icon_sign_class_repair_black);
                tvSignType.setText("补签");
                break;
            case 4:
                tvEdit.setVisibility(UserHelper.isTeacher() ? View.VISIBLE : View.GONE);
                ivSignType.setImageResource(R.drawable.icon_sign_class_vacate_black);
                tvSignType.setText("请假");
                break;
            case 5:
                tvEdit.setVisibility(UserHelper.isTeacher() ? View.VISIBLE : View.GONE);
                ivSignType.setImageResource(R.drawable.icon_sign_class_truancy_black);
                tvSignType.setText("旷课");
                break;
            case 6:
                tvEdit.setVisibility(UserHelper.isTeacher() ? View.VISIBLE : View.GONE);
                ivSignType.setImageResource(R.drawable.icon_sign_class_repair_black);
                tvSignType.setText("待签");
                break;
            case 7:
                ivSignType.setImageResource(R.drawable.icon_sign_class_truancy_black);
                tvSignType.setText("未设置课程进度");
                break;
        }

        tvNumber.setText(item.getTotal() + "人");

        // The arrow depends on the reported total. For example, a total of 8 that is not expanded
        // shows it, while a total of 5 hides it. INVISIBLE keeps the arrow's space in the layout.
        if (item.getTotal() > 5 && !item.isShowMore()) {
            ivMoreStudent.setVisibility(View.VISIBLE);
        } else {
            ivMoreStudent.setVisibility(View.INVISIBLE);
        }

        rvStudent.setLayoutManager(new GridLayoutManager(getContext(), 5));
        List<ClassSignDetailBean.SignTypeList.SignStudent> studentList = item.getList();
        if (item.isShowMore()) {
            classSignDetailStudentAdapter.setNewData(studentList);
        } else {
            if (studentList.isEmpty()) {
                classSignDetailStudentAdapter.setNewData(studentList);
            } else {
                // Math.min keeps the sublist inside bounds. For example, 8 students give the first
                // five and 3 students give all three.
                classSignDetailStudentAdapter.setNewData(studentList.subList(0, Math.min(5, studentList.size())));
            }
        }

        // In edit mode the grid's taps select students, and the edit text reads cancel in grey.
        // Otherwise the grid leaves edit mode and the text offers the sign action in black.
        if (item.isEdit()) {
            classSignDetailStudentAdapter.enterEditStatus(-1);
            tvEdit.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
            tvEdit.setText(R.string.cancel);
        } else {
            classSignDetailStudentAdapter.exitEditStatus();
            tvEdit.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
            tvEdit.setText(R.string.sign_class);
        }
    }
}
