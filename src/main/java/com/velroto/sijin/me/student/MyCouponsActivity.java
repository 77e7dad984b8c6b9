/*
 * Lists the user's coupons in pages of 20 with pull-to-refresh and load-more. From each coupon it
 * opens either a campus page or the list of courses the coupon applies to. The list is filled by a
 * POST request whose page parameter comes from the adapter. The first load is started through the
 * refresh layout rather than by calling getData directly. A second start overload puts a course id
 * and type in the intent and launches the screen for a result under REQUEST_CODE_COUPONS.
 */
package com.velroto.sijin.me.student;

import android.app.Activity;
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
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.organization.CouponCourseListActivity;
import com.velroto.sijin.me.organization.javabean.CouponManageBean;
import com.velroto.sijin.me.student.adapter.MyCouponAdapter;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;
import java.util.Map;

public class MyCouponsActivity extends BaseActivity {
    /**
     * Request code the caller matches in onActivityResult after launching through the course-aware
     * start overload.
     */
    public static final int REQUEST_CODE_COUPONS = 1231;
    private SmartRefreshLayout srlCoupon;
    private RecyclerView rvCoupon;
    private TitleBarNormal titleCoupons;
    private MyCouponAdapter myCouponAdapter;
    private int course_id;
    private int index;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCouponsActivity.class);
        context.startActivity(starter);
    }

    /**
     * context must be an Activity, since it is cast to one to call startActivityForResult. Any
     * other Context throws ClassCastException.
     */
    public static void start(Context context, int course_id, int course_type) {
        Intent starter = new Intent(context, MyCouponsActivity.class);
        starter.putExtra("course_id", course_id);
        starter.putExtra("course_type", course_type);
         ((Activity)context).startActivityForResult(starter, REQUEST_CODE_COUPONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        initView();

        // initView runs first so the adapter and the refresh listener already exist when srlCoupon
        // is handed off here.
        MyAppUtils.autoRefresh(srlCoupon);
    }

    private void getData(boolean isLoadMore) {
        // All values are strings, so the page number is joined with an empty string to convert it.
        Map<String, String> params = new HashMap<>();
        params.put("stores_id", "");
        params.put("status", "1");
        params.put("page", myCouponAdapter.getNowPage(isLoadMore) + "");
        params.put("page_size", "20");
        OkGoUtils.post("http://api.example/api/coupons/v1/get_my_coupons_list", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String decryptStr, String msg) {
                myCouponAdapter.loadSuccess( isLoadMore, decryptStr);
            }

            @Override
            public void onFailed(int httpCode, String msg, String decryptStr) {
                myCouponAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }


    private void initView() {
        srlCoupon = findViewById(R.id.srl_coupon);
        rvCoupon = findViewById(R.id.rv_card);

        myCouponAdapter = new MyCouponAdapter();
        // Only the ll_look_all_course view in a row triggers the listener below.
        myCouponAdapter.addChildClickViewIds(R.id.ll_look_all_course);

        myCouponAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                CouponManageBean item = myCouponAdapter.getItem(position);
                // Type 1 coupons open the campus identified by stores_id. Every other type opens
                // the course list for this coupon's own id.
                if (item.getType()==1){
                    SchoolDetailActivity.start(this,item.getStores_id());
                }else {
                    CouponCourseListActivity.start(this, item.getId());
                }

        });

        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        rvCoupon.setAdapter(myCouponAdapter);

        //空布局
        myCouponAdapter.setEmptyView(R.layout.layout_empty_list);

        myCouponAdapter.attachToRefreshLayout(srlCoupon);
        //上下拉刷新
        srlCoupon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // Both gestures share getData; only the isLoadMore flag differs, and the adapter
            // derives the page from it.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });

    }
}
