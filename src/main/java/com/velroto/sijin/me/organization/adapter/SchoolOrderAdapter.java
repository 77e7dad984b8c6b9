/*
 * Lists orders placed with the school. Each row shows the student's avatar and name, the status
 * text, the course image and name, and the paid amount. Tapping a row opens OrderDetailActivity
 * for that row's order_id. The button row and the info line change with the order's status and
 * type.
 */
package com.velroto.sijin.me.organization.adapter;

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
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.me.student.javabean.OrderListBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

public class SchoolOrderAdapter extends BaseLoadAdapter<OrderListBean> {

    public SchoolOrderAdapter() {
        super(R.layout.item_school_order);
        setListBeanClass(OrderListBean.class);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // getItem returns the bean at the tapped row's position, and its order_id selects
                // the detail screen to open.
                OrderListBean data = getItem(position);
                OrderDetailActivity.start(getContext(), data.getOrder_id());
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderListBean item) {
        CircleImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvStudentName = helper.getView(R.id.tv_student_name);
        TextView tvOrderStatus = helper.getView(R.id.tv_order_status);
        ImageView ivCourse = helper.getView(R.id.iv_course);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvInfo = helper.getView(R.id.tv_more_info);
        TextView tvPayAmount = helper.getView(R.id.tv_course_price);

        LinearLayout llBtns = helper.getView(R.id.ll_btns);
        TextView btnAccept = helper.getView(R.id.tv_accept_appointment);
        GlideUtils.loadHeaderImage(ivHeader,item.getAccount_image());
        tvStudentName.setText(item.getNick_name());
        tvOrderStatus.setText(item.getStatus_msg());

        GlideUtils.loadRoundImg(ivCourse, item.getCourses_image_url(), 6);
        tvCourseName.setText(item.getCourses_name());
        tvPayAmount.setText(MyAppUtils.getPrice(item.getPay_amount()));

        // Status 4 is the only status that shows the button row. Both branches set visibility
        // because recycled rows would otherwise keep the old state.
        if (item.getStatus() == 4) {
            llBtns.setVisibility(View.VISIBLE);
        } else {
            llBtns.setVisibility(View.GONE);
        }

        // Type 1 shows the teacher's name. Every other type shows the booked duration in minutes;
        // for example, duration 30 gives "预约时长:30分钟".
        if (item.getType() == 1) {
            tvInfo.setText("教师: " + item.getTeacher_name());
        } else {
            tvInfo.setText("预约时长:" + item.getExperience_duration() + "分钟");
        }
    }
}
