/*
 * Binds each class record into a row of a paged list. The row shows the name, the teacher's avatar
 * and name, the student count, the course name and a status label. It then uses the status and the
 * student count to decide which action buttons are visible. Each bind reads only its item and
 * writes only to that row's views, and the constructor registers the bean class with the base
 * adapter.
 */
package com.velroto.sijin.me.organization.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.ClassManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class ClassManageAdapter extends BaseLoadAdapter<ClassManageBean> {
    public ClassManageAdapter() {
        super(R.layout.item_class_manage);
        setListBeanClass(ClassManageBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassManageBean item) {
        TextView tvClassStatus = helper.getView(R.id.tv_class_status);
        TextView tvClassName = helper.getView(R.id.tv_class_name);
        TextView tvClassNum = helper.getView(R.id.tv_class_num);
        TextView tvCourse = helper.getView(R.id.tv_course_name);
        ImageView ivTeacherHeader = helper.getView(R.id.iv_teacher_header);
        TextView tvTeacherName = helper.getView(R.id.tv_teacher_name);
        LinearLayout llBtns = helper.getView(R.id.ll_btns);

        TextView tvDeleteClass = helper.getView(R.id.tv_delete_class);
        TextView tvEditClass = helper.getView(R.id.tv_edit_class);

        tvClassName.setText(item.getName());
        tvTeacherName.setText(item.getTeacher_name());
        GlideUtils.loadHeaderImage(ivTeacherHeader, item.getTeacher_image());

        int type = item.getStatus();
        // The status value is used directly as the index into the status label list, so status 1
        // reads element 1; the cast turns the list element into the text type setText takes.
        tvClassStatus.setText((CharSequence) MyAppUtils.getClassStatusList().get(type));
        int curCount = item.getNums();
        // The count is followed by a unit character, e.g. 12 shows as "12人".
        tvClassNum.setText(curCount + "人");
        tvCourse.setText(item.getCourses_name());

        // Status 1 shows both edit and delete. Statuses 2 and 3 never show edit, and show the
        // button bar with delete only while the class has no students: a count of 0 shows delete,
        // while 5 hides the whole bar. Status 3 also greys the label with the hint color.
        if (type==1){
            tvClassStatus.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
            tvEditClass.setVisibility(View.VISIBLE);
            tvDeleteClass.setVisibility(View.VISIBLE);
            llBtns.setVisibility(View.VISIBLE);
        }else if (type==2) {
            tvClassStatus.setTextColor(ColorUtils.getColor(R.color.mainBlackTextColor));
            llBtns.setVisibility(curCount > 0 ? View.GONE : View.VISIBLE);
            tvEditClass.setVisibility(View.GONE);
            tvDeleteClass.setVisibility(curCount > 0 ? View.GONE : View.VISIBLE);
        } else if (type==3) {
            tvClassStatus.setTextColor(ColorUtils.getColor(R.color.mainHintColor));
            llBtns.setVisibility(curCount > 0 ? View.GONE : View.VISIBLE);
            tvEditClass.setVisibility(View.GONE);
            tvDeleteClass.setVisibility(curCount > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
