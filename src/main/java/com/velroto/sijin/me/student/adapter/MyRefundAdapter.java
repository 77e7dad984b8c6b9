/*
 * Lists refunds with a header that changes by role. When UserHelper.isStudent is true the row
 * shows the campus name; otherwise it shows the student's avatar and nickname. Both views show the
 * refund status text, course image, name, teacher, paid amount and refund amount. One confirm
 * button is shown or hidden based on refund_status and role. Tapping a row opens the refund detail
 * keyed by campus id and order id.
 */
package com.velroto.sijin.me.student.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.me.student.RefundDetailActivity;
import com.velroto.sijin.me.student.javabean.RefundListBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

/**
 * description ：我的退款
 */
public class MyRefundAdapter extends BaseLoadAdapter<RefundListBean> {

    public MyRefundAdapter() {
        super(R.layout.item_my_refund);
        setListBeanClass(RefundListBean.class);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                RefundListBean bean = MyRefundAdapter.this.getItem(position);
                RefundDetailActivity.start(getContext(), bean.getStores_id(), bean.getOrder_id());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, RefundListBean item) {
        LinearLayout llSchool = helper.getView(R.id.ll_school);
        TextView tvSchoolName = helper.getView(R.id.tv_school_name);

        LinearLayout llStudent = helper.getView(R.id.ll_student);
        CircleImageView ivStudentHeader = helper.getView(R.id.iv_student_header);
        TextView tvStudentName = helper.getView(R.id.tv_student_name);

        TextView tvOrderStatus = helper.getView(R.id.tv_order_status);
        ImageView ivCourse = helper.getView(R.id.iv_course);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvMoreInfo = helper.getView(R.id.tv_more_info);

        TextView tvCoursePrice = helper.getView(R.id.tv_course_price);
        TextView tvRefundAmount = helper.getView(R.id.tv_refund_amount);

        LinearLayout llBtns = helper.getView(R.id.ll_btns);
        TextView tvConfirm = helper.getView(R.id.tv_confirm);

        tvOrderStatus.setText(item.getRefund_status_msg());
        GlideUtils.loadRoundImg(ivCourse, item.getCourses_image_url(), 6);
        tvCourseName.setText(item.getCourses_name());
        tvMoreInfo.setText("教师: " + item.getTeacher_name());

        tvCoursePrice.setText(MyAppUtils.getPrice(item.getPay_amount()));
        tvRefundAmount.setText(MyAppUtils.getPrice(item.getRefund_amount()));

        // The button row starts hidden on every bind so a recycled row does not keep a button from
        // an earlier refund. Only the branches below reveal it.
        llBtns.setVisibility(View.GONE);
        boolean notStudent = !UserHelper.isStudent();
        int refund_status = item.getRefund_status();
        // notStudent is the negation of isStudent, so !notStudent is true exactly when isStudent
        // is true, and this branch is the student view.
        if (!notStudent) {
            llStudent.setVisibility(View.GONE);
            llSchool.setVisibility(View.VISIBLE);
            tvSchoolName.setText(item.getStores_name());
            // In the student view only refund_status 2 shows the button, labelled "接受退款".
            if (refund_status == 2) {
                llBtns.setVisibility(View.VISIBLE);
                tvConfirm.setText("接受退款");
            }
        } else {
            llStudent.setVisibility(View.VISIBLE);
            llSchool.setVisibility(View.GONE);
            GlideUtils.loadHeaderImage(ivStudentHeader, item.getAccount_image());
            tvStudentName.setText(item.getNick_name());
            // In the other view the button shows the go-pay label for every refund_status except
            // 2, 6, 7 and 8. For example, status 3 shows it and status 7 does not.
            if (refund_status != 2 && refund_status != 6 && refund_status != 7 && refund_status != 8) {
                llBtns.setVisibility(View.VISIBLE);
                tvConfirm.setText(R.string.go_pay);
            }
        }
    }
}
