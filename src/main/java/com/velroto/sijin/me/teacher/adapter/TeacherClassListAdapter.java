/*
 * Binds a teacher's class card from a TeacherClassListBean: school, course and class names, the
 * teacher's avatar and name, and a progress label whose text and colour depend on the class
 * status. The status also decides whether the button row appears. The lesson count and the
 * can-sign flag control the sign and start-class buttons. The constructor passes the bean class to
 * the loading base adapter.
 */
package com.velroto.sijin.me.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.teacher.javabean.TeacherClassListBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class TeacherClassListAdapter extends BaseLoadAdapter<TeacherClassListBean> {


    public TeacherClassListAdapter() {
        super(R.layout.item_teacher_class);
        setListBeanClass(TeacherClassListBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherClassListBean item) {
        TextView tvSchoolName = helper.getView(R.id.tv_school_name);
        TextView tvClassProgress = helper.getView(R.id.tv_class_progress);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvClassName = helper.getView(R.id.tv_class_name);
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvTeacherName = helper.getView(R.id.tv_teacher_name);
        LinearLayout llBtns = helper.getView(R.id.ll_btns);
        TextView tvStudentList = helper.getView(R.id.tv_student_list);
        TextView tvStartClass = helper.getView(R.id.tv_start_class);
        TextView tvClassSign = helper.getView(R.id.tv_class_sign);

        tvSchoolName.setText(item.getStores_name());
        tvCourseName.setText(item.getStores_courses_name());
        tvClassName.setText(item.getName());

        GlideUtils.loadHeaderImage(ivHeader, item.getTeacher_image());

        tvTeacherName.setText(item.getTeacher_name());

        // The status label is looked up by status in MyAppUtils' list. Status 2 adds progress, so
        // now 3 and total 10 give the label followed by "3/10节" in green. Status 1 is shown in
        // black and status 3 in the hint colour. Any other status leaves the text and colour
        // untouched.
        if (item.getStatus() == 2) {
            tvClassProgress.setText(MyAppUtils.getClassStatusList().get(item.getStatus()) + item.getNow_progress() + "/" + item.getTotal_progress() + "节");
            tvClassProgress.setTextColor(ColorUtils.getColor(R.color.mainGreenColor));
        } else if (item.getStatus() == 1) {
            tvClassProgress.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
            tvClassProgress.setText(MyAppUtils.getClassStatusList().get(item.getStatus()));
        } else if (item.getStatus() == 3) {
            tvClassProgress.setTextColor(ColorUtils.getColor(R.color.mainHintColor));
            tvClassProgress.setText(MyAppUtils.getClassStatusList().get(item.getStatus()));
        }

        // Buttons appear only for status 2.
        if (item.getStatus() == 2) {
            llBtns.setVisibility(View.VISIBLE);
        } else {
            llBtns.setVisibility(View.GONE);
        }

        // The class-sign button appears once at least one lesson has been held. It is still seen
        // only when the button row itself is visible.
        tvClassSign.setVisibility(item.getNow_progress() > 0 ? View.VISIBLE : View.GONE);

        // Start-class is enabled only for can_sign equal to 1. Any other value disables it.
        if (item.getCan_sign() == 1) {
            tvStartClass.setEnabled(true);
        } else {
            tvStartClass.setEnabled(false);
        }
    }
}
