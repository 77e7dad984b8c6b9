/*
 * Shows the user's orders: campus, status message, course image and name, a detail line that
 * depends on the order type, paid price, and a button row driven by status and comment permission.
 * Tapping the campus name opens that campus, and tapping anywhere else on the row opens the order
 * detail. Both listeners are attached in the constructor and read the bean for the tapped
 * position.
 */
package com.velroto.sijin.me.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.student.OrderDetailActivity;
import com.velroto.sijin.me.student.javabean.OrderListBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.adapter.BaseLoadAdapter;

/**
 * description ：我的订单
 */
public class MyOrderAdapter extends BaseLoadAdapter<OrderListBean> {

    public MyOrderAdapter() {
        super(R.layout.item_my_order);
        setListBeanClass(OrderListBean.class);
        // Registering tv_school_name as a child click view sends its taps to the child listener
        // below instead of the row's item listener.
        addChildClickViewIds(R.id.tv_school_name);
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                OrderListBean bean = MyOrderAdapter.this.getItem(position);
                OrderDetailActivity.start(getContext(), bean.getOrder_id());
            }
        });
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                OrderListBean bean = MyOrderAdapter.this.getItem(position);
                SchoolDetailActivity.start(getContext(), bean.getStores_id());
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {
        TextView tvSchoolName = helper.getView(R.id.tv_school_name);
        TextView tvOrderStatus = helper.getView(R.id.tv_order_status);
        ImageView ivCourse = helper.getView(R.id.iv_course);
        TextView tvCourseName = helper.getView(R.id.tv_course_name);
        TextView tvMoreInfo = helper.getView(R.id.tv_more_info);

        TextView tvCoursePrice = helper.getView(R.id.tv_course_price);
        LinearLayout ll_btns = helper.getView(R.id.ll_btns);
        TextView tvGoPay = helper.getView(R.id.tv_go_pay);
        TextView tvDeleteOrder = helper.getView(R.id.tv_delete_order);
        TextView tvEvaluation = helper.getView(R.id.tv_evaluation);

        tvSchoolName.setText(item.getStores_name());
        tvOrderStatus.setText(item.getStatus_msg());
        GlideUtils.loadRoundImg(ivCourse, item.getCourses_image_url(), 6);
        tvCourseName.setText(item.getCourses_name());
        // Type 1 shows the teacher and type 2 shows the booked duration in minutes. Other types
        // set no text here, so the row keeps whatever the recycled view last held.
        if (item.getType() == 1) {
            tvMoreInfo.setText("教师: " + item.getTeacher_name());
        } else if (item.getType() == 2) {
            tvMoreInfo.setText("预约时长:" + item.getExperience_duration() + "分钟");
        }

        tvCoursePrice.setText(MyAppUtils.getPrice(item.getPay_amount()));

        int status = item.getStatus();
        //1有支付按钮 6，11删除订单按钮
        ll_btns.setVisibility(View.GONE);
        tvGoPay.setVisibility(View.GONE);
        tvDeleteOrder.setVisibility(View.GONE);
        tvEvaluation.setVisibility(View.GONE);
        if (status == 1) {
            ll_btns.setVisibility(View.VISIBLE);
            tvGoPay.setVisibility(View.VISIBLE);
        } else if (status == 6 || status == 11) {
            ll_btns.setVisibility(View.VISIBLE);
            tvDeleteOrder.setVisibility(View.VISIBLE);
        }

        // The review button is decided apart from the status, so it can appear next to the pay or
        // delete button. Showing any button also makes the row visible.
        if (item.getCan_comment() == 1) {
            ll_btns.setVisibility(View.VISIBLE);
            tvEvaluation.setVisibility(View.VISIBLE);
        }
    }
}
