/*
 * Shows the user's evaluations as a paged list that also reloads when an "update_my_order" event
 * arrives through BusUtils. Normal refreshes and load-mores use pages of 20. The event reload
 * instead asks for at least as many rows as are already shown, in one request, and then resets the
 * adapter's page counter to match. Tapping a row's campus name opens that campus.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.student.adapter.MyEvaluationAdapter;
import com.velroto.sijin.me.student.javabean.MyEvaluationBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class MyEvaluationActivity extends BaseActivity {

    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private MyEvaluationAdapter evaluationAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyEvaluationActivity.class);
        context.startActivity(starter);
    }

    /**
     * Runs for each "update_my_order" post while registered. pageSize = max(current row count, 20)
     * refetches everything already loaded as one page. For example, 45 loaded rows fetch a single
     * page of 45, and 7 rows still fetch 20.
     */
    @BusUtils.Bus(tag = "update_my_order")
    public void onOrderUpdate(String order_id) {
        getData(false, Math.max(evaluationAdapter.getData().size(),20));
    }
    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions begin in onStart and end in onDestroy, so events also arrive while the
        // screen is stopped but not yet destroyed.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluation);
        // initView must come before both loads because they use srlList and evaluationAdapter.
        initView();
        srlList.autoRefresh(200);
        getData(false, 20);
    }

    private void initView() {
        rvList = findViewById(R.id.rv_list);

        evaluationAdapter = new MyEvaluationAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(evaluationAdapter);


        srlList = findViewById(R.id.srl_list);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true, 20);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false, 20);
            }
        });

        //空布局
        evaluationAdapter.setEmptyView(R.layout.layout_empty_list);
        evaluationAdapter.attachToRefreshLayout(srlList);
        // Only the school-name view in a row reaches the click listener below.
        evaluationAdapter.addChildClickViewIds(R.id.tv_school_name);
        evaluationAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyEvaluationBean item = evaluationAdapter.getItem(position);
                SchoolDetailActivity
                        .start(MyEvaluationActivity.this, item.getStores_id());
            }
        });
    }

    /**
     * pageSize is 20 for gesture loads and may be larger for event reloads. The page number still
     * comes from the adapter's getNowPage.
     */
    private void getData(boolean isLoadMore, int pageSize) {
        OkGoUtils.getInstance().getEvaluationList(-1, evaluationAdapter.getNowPage(isLoadMore), pageSize,
                new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String decryptStr, String msg) {
                        evaluationAdapter.loadSuccess(isLoadMore, decryptStr);
                        // After a reload, the counter is set from the size actually requested so
                        // it reflects how many 20-row pages were covered. pageSize 45 gives 45 /
                        // 20 + 1 = 3, and pageSize 20 gives 2.
                        if (!isLoadMore) {
                            evaluationAdapter.nowPage = pageSize / 20 + 1;
                        }
                    }

                    @Override
                    public void onFailed(int httpCode, String msg, String decryptStr) {
                        evaluationAdapter.loadFailed();
                        ToastUtils.showLong(msg);
                    }
                });
    }
}
