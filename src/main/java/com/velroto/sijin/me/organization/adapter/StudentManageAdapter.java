/*
 * Lists managed students with their name, course and teacher, status label and lesson progress.
 * Tapping a row opens StudentManageDetailActivity with the student's id. In edit mode each row
 * shows a large choose icon reflecting the bean's choose flag. Otherwise it shows a small icon
 * instead. setDefaultChooseChildClick hands child-click choosing to BaseMultiEditAdapter.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.StudentManageDetailActivity;
import com.velroto.sijin.me.organization.javabean.StudentManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseMultiEditAdapter;

public class StudentManageAdapter extends BaseMultiEditAdapter<StudentManageBean> {
    public StudentManageAdapter() {
        super(R.layout.item_student_manage);
        setListBeanClass(StudentManageBean.class);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The tapped row's bean supplies the id of the student to open.
                StudentManageBean bean = getData().get(position);
                StudentManageDetailActivity.start(getContext(), bean.getId());
            }
        });

        // Registers the base class's default child-click handling for choosing rows.
        setDefaultChooseChildClick();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudentManageBean item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvName = helper.getView(R.id.tv_student_name);
        TextView tvTeacherSchool = helper.getView(R.id.tv_teacher_name);
        TextView tvStatus = helper.getView(R.id.tv_student_status);
        TextView tvProgress = helper.getView(R.id.tv_student_progress);
        ImageView ivChooseSmall = helper.getView(R.id.iv_choose_small);
        ImageView ivChoose = helper.getView(R.id.iv_choose);

        tvName.setText(item.getName());
        tvTeacherSchool.setText(item.getCourses_name() + "-" + item.getTeacher_name());
        // The status value is used directly as an index into getStudentStatusList, so it must be a
        // valid index. Status 4 with end_class_type 1 gets "(已退款)" appended to its label.
        if(item.getStatus()==4&&item.getEnd_class_type()==1){
            tvStatus.setText(MyAppUtils.getStudentStatusList().get(item.getStatus())+"(已退款)");
        }else{
            tvStatus.setText(MyAppUtils.getStudentStatusList().get(item.getStatus()));
        }

        // Progress reads done over total lessons; for example, 3 of 10 shows "3/10节".
        tvProgress.setText(item.getNow_progress() + "/" + item.getTotal_progress() + "节");

        boolean choose = item.isChoose();
        // The large icon's selected state is updated only in edit mode. Outside edit mode it is
        // hidden.
        if (isEditStatus()) {
            ivChooseSmall.setVisibility(View.GONE);
            ivChoose.setVisibility(View.VISIBLE);
            ivChoose.setSelected(choose);
        } else {
            ivChooseSmall.setVisibility(View.VISIBLE);
            ivChoose.setVisibility(View.GONE);
        }

        GlideUtils.loadHeaderImage(ivHeader, item.getStudent_image());
    }


}
