/*
 * Binds each class the student belongs to into one card of item_my_class, showing the student,
 * campus, course, class, teacher, a status label with progress, and an action label chosen from
 * the status. The constructor gives BaseLoadAdapter the row layout and the bean class, and convert
 * fills a recycled row for each bean.
 */
package com.velroto.sijin.me.student.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.student.javabean.MyClassBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

/**
 * description ：我的班级
 */
public class MyClassAdapter extends BaseLoadAdapter<MyClassBean> {

    public MyClassAdapter() {
        super(R.layout.item_my_class);
        setListBeanClass(MyClassBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyClassBean item) {
        TextView tvStudentName = helper.getView(R.id.tv_student_name);
        TextView tvSchoolName = helper.getView(R.id.tv_school_name);
        TextView tvClassStatus = helper.getView(R.id.tv_class_status);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvClassName = helper.getView(R.id.tv_class_name);
        CircleImageView ivTeacherHeader = helper.getView(R.id.iv_teacher_header);
        TextView tvTeacherName = helper.getView(R.id.tv_teacher_name);
        LinearLayout ll_btns = helper.getView(R.id.ll_btns);
        TextView tvGoClass = helper.getView(R.id.tv_go_class);

        tvStudentName.setText(item.getStudent_name());

        tvSchoolName.setText(item.getStores_name());
        // The status number is the lookup key into the app's class-status list. The label then
        // gets now/total progress appended, so label "X" with 2 of 10 done reads "X(班级进度2/10)".
        String statusTag = MyAppUtils.getClassStatusList().get(item.getStatus());
        tvClassStatus.setText(statusTag + "(班级进度" + item.getClass_now_progress() + "/" + item.getClass_total_progress() + ")");
        tvCourseName.setText(item.getStores_courses_name());
        tvClassName.setText(item.getCourses_class_name());
        GlideUtils.loadHeaderImage(ivTeacherHeader, item.getTeacher_image());
        tvTeacherName.setText(item.getTeacher_nick_name());
        // Status 3 switches the action to the sign-in detail label, and every other status shows
        // the go-to-sign label. Both branches set the text, so a recycled row never keeps the
        // previous item's label.
        if (item.getStatus() != 3) {
            tvGoClass.setText(R.string.go_sign_class);
        } else {
            tvGoClass.setText(R.string.sign_class_detail);
        }
    }
}
