/*
 * Lets the user pick courses of a store and returns the chosen ids to the calling activity. The
 * caller's already-chosen ids arrive as a list, become a map, and are handed to the adapter along
 * with a true flag. Pages of 20 courses are then loaded through getData, which the refresh and
 * load-more gestures also call. On confirm, the ids of rows flagged as chosen are gathered
 * together with every key still in that map and returned under course_id with RESULT_OK.
 */
package com.velroto.sijin.me.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.CouponCourseAdapter;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponCourseChooseActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarNormal titleCouponCourse;
    private RecyclerView rvCourse;
    private TextView tvConfirm;
    private DialogLoading dialogLoading;
    private String stores_id;
    private SmartRefreshLayout srlCourse;

    /**
     * context must be an Activity, because the screen is opened with startActivityForResult. The
     * extra key course_id is also the key used for the returned list.
     */
    public static void start(Context context, String stores_id, ArrayList<String> courseIds, int requestCode) {
        Intent starter = new Intent(context, CouponCourseChooseActivity.class);
        starter.putExtra("stores_id", stores_id);
        starter.putExtra("course_id", courseIds);
        ((Activity) context).startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_course_choose);
        stores_id = getIntent().getStringExtra("stores_id");
        initView();
        // Shown only before the first request; both callbacks dismiss it on every response,
        // including later refreshes.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData(false);
    }

    private CouponCourseAdapter couponCourseAdapter;
    /**
     * Key and value are always the same course id, so the map acts as a set. Duplicate ids in the
     * incoming list collapse into one entry.
     */
    private Map<String, String> courseIds;

    private void getData(boolean isRefresh) {
        // The arguments 1, "" and 0 are fixed for every load. The page number comes from the
        // adapter and the page size is 20.
        OkGoUtils.getInstance().getCourseManageList(stores_id, 1, "", 0,
                couponCourseAdapter.getNowPage(isRefresh), 20, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        couponCourseAdapter.loadSuccess(isRefresh, data);
                    }

                    @Override
                    public void onFailed(int code, String message, String error) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        couponCourseAdapter.loadFailed();
                        ToastUtils.showLong(message);
                    }
                });
    }

    private void initView() {
        // The list extra is required; the loop reads its size without a null check.
        ArrayList<String> ids = getIntent().getStringArrayListExtra("course_id");
        courseIds = new HashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            courseIds.put(ids.get(i),ids.get(i));
        }
        titleCouponCourse = findViewById(R.id.title_coupon_course);
        rvCourse = findViewById(R.id.rv_course);
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this same map object, so any change it makes is what onClick later
        // reads from courseIds.
        couponCourseAdapter = new CouponCourseAdapter(true,courseIds);
        rvCourse.setAdapter(couponCourseAdapter);
        srlCourse = findViewById(R.id.srl_course);
        couponCourseAdapter.attachToRefreshLayout(srlCourse);
        srlCourse.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });

        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                //确认
                List<CourseManageBean> list = couponCourseAdapter.getData();
                // For example, rows A and B marked chosen while the map still holds C give the
                // result [A, B, C].
                List<String> chooseIds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChoose()) {
                        chooseIds.add(list.get(i).getId());
                    }
                }
                // preselected courses whose rows were never shown are still in the adapter's map
                chooseIds.addAll(courseIds.keySet());
                Intent intent = new Intent();
                // Cast to a raw ArrayList so the Serializable overload of putExtra applies.
                // chooseIds is created as an ArrayList, so the cast always holds.
                intent.putExtra("course_id", (ArrayList)chooseIds);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
