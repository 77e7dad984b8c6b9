/*
 * Shows a paged list, 20 items per page, of the amounts already credited to a store's account. The
 * list is loaded on create, on pull-to-refresh and on load-more. The adapter tracks the page
 * number and parses the list from each response. Tapping an entry serializes it to JSON and opens
 * SchoolAccountPaidDetailLogsActivity with it, so that screen needs no request of its own.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.SchoolAccountPaidAdapter;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 机构端-余额账户-已入账金额明细
 */
public class SchoolAccountPaidDetailActivity extends BaseActivity {


    /**
     * The "stores_id" key must match the one read in onCreate.
     */
    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, SchoolAccountPaidDetailActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    private RecyclerView rvAccountDetail;
    private SmartRefreshLayout srlDetail;
    private String stores_id;
    private SchoolAccountPaidAdapter paidAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_paid_detail);
        // Read before getData, which sends it with every page request.
        stores_id = getIntent().getStringExtra("stores_id");
        initView();
        getData(false);
    }


    private void initView() {

        srlDetail = findViewById(R.id.srl_detail);
        rvAccountDetail = findViewById(R.id.rv_detail);
        rvAccountDetail.setLayoutManager(new LinearLayoutManager(this));
        paidAdapter = new SchoolAccountPaidAdapter();
        // The tapped item is serialized with fastjson, and the logs screen parses it back with
        // Gson into SchoolAccountPaidBean. The item's field names must therefore survive that
        // round trip.
        paidAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转查看详情
                SchoolAccountPaidDetailLogsActivity.start(SchoolAccountPaidDetailActivity.this, JSONObject.toJSONString(paidAdapter.getItem(position)));
            }
        });
        rvAccountDetail.setAdapter(paidAdapter);
        //自动管理SmartRefreshLayout刷新状态
        paidAdapter.attachToRefreshLayout(srlDetail);
        // Load-more requests the adapter's next page, while refresh starts again from the first
        // page.
        srlDetail.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        paidAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    private void getData(boolean isLoadMore) {
        // The page number comes from the adapter, so the adapter must exist, as initView ensures,
        // before this runs.
        OkGoUtils.getInstance().schoolAccountPaid(stores_id, paidAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String json, String data) {


                JSONObject jsonObject = JSONObject.parseObject(json);
                String cart_number = jsonObject.getString("cart_number");   //银行卡
                String mechanism_name = jsonObject.getString("mechanism_name");

                // The adapter receives the whole response string and extracts the list and paging
                // state itself.
                paidAdapter.loadSuccess(isLoadMore, json);

            }

            @Override
            public void onFailed(int errcode, String errmsg, String errparams) {
                // Ends the refresh or load-more state so the layout does not stay spinning after a
                // failed page.
                paidAdapter.loadFailed();
                ToastUtils.showLong(errmsg);
            }
        });
    }
}
