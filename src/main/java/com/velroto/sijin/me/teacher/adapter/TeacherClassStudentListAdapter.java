/*
 * Binds a student row in a teacher's class list, showing avatar, name and lesson progress. In the
 * base adapter's edit state, the sign-detail label is swapped for a choose control whose selected
 * state mirrors the bean's choose flag. The bean class is passed to the base adapter in the
 * constructor.
 */
package com.velroto.sijin.me.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.organization.javabean.ClassStudentBean;
import com.velroto.sijin.utils.adapter.BaseMultiEditAdapter;

public class TeacherClassStudentListAdapter extends BaseMultiEditAdapter<ClassStudentBean> {
    public TeacherClassStudentListAdapter() {
        super(R.layout.item_teacher_class_student);
        setListBeanClass(ClassStudentBean.class);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassStudentBean item) {

        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvStudentName = helper.getView(R.id.tv_student_name);
        TextView tvProgress = helper.getView(R.id.tv_progress);
        TextView tvSignDetail = helper.getView(R.id.tv_sign_detail);
        RelativeLayout rlChoose = helper.getView(R.id.rl_choose);
        ImageView ivChooseSmall = helper.getView(R.id.iv_choose_small);
        ImageView ivChoose = helper.getView(R.id.iv_choose);

        GlideUtils.loadHeaderImage(ivHeader, item.getImage());

        tvStudentName.setText(item.getName());
        // Progress counts regular plus make-up lessons. For example, now 4, replenish 1 and total
        // 12 show "5/12节". The inner parentheses force numeric addition; without them
        // concatenation would yield "41/12节".
        tvProgress.setText((item.getNow_progress() + item.getReplenish_nums()) + "/" + item.getTotal_progress() + "节");

        if (isEditStatus()) {
            tvSignDetail.setVisibility(View.GONE);
            rlChoose.setVisibility(View.VISIBLE);
            // The choose icon reads the bean's flag on each bind, so a recycled row shows the
            // right selection.
            ivChoose.setSelected(item.isChoose());
        } else {
            tvSignDetail.setVisibility(View.VISIBLE);
            rlChoose.setVisibility(View.GONE);
        }
    }
}
