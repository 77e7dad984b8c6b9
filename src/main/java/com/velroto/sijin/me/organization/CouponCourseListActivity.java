/*
 * Shows the courses that one coupon applies to, loaded in pages of 20 for the coupon id given at
 * launch. The refresh and load-more gestures both go through getData. getData asks the adapter for
 * the page number and hands the response, or the failure, back to the same adapter.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.SchoolHotCourseAdapter;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * @Description: 卡券适用课程列表
 */
public class CouponCourseListActivity extends BaseActivity {

    /**
     * Coupon id from the launch intent, sent with every page request.
     */
    private String id;
    private RecyclerView rvCouponCourse;
    private SmartRefreshLayout srlList;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, CouponCourseListActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_course_list);
        id = getIntent().getStringExtra("id");
        initView();
        // Runs after initView, so srlList and its refresh listener already exist when the refresh
        // is triggered.
        MyAppUtils.autoRefresh(srlList);
    }

    private SchoolHotCourseAdapter couponCourseAdapter;

    private void initView() {
        srlList = findViewById(R.id.srl_list);
        rvCouponCourse = findViewById(R.id.rv_coupon_course);
        rvCouponCourse.setLayoutManager(new LinearLayoutManager(this));
        couponCourseAdapter = new SchoolHotCourseAdapter();
        rvCouponCourse.setAdapter(couponCourseAdapter);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        // Attached after the listener is set, so the adapter is bound to the same layout that
        // drives getData.
        couponCourseAdapter.attachToRefreshLayout(srlList);
        getData(false);
    }

    private void getData(boolean isRefresh) {
        // The adapter turns the flag into a page number: true comes from load-more and false from
        // refresh or the first load.
        OkGoUtils.getInstance().getCouponCourseList(id, couponCourseAdapter.getNowPage(isRefresh), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                couponCourseAdapter.loadSuccess(isRefresh, data);
            }

            @Override
            public void onFailed(int code, String message, String error) {
                // The adapter is told about the failure before the server message is shown.
                couponCourseAdapter.loadFailed();
                ToastUtils.showLong(message);
            }
        });
    }

}
