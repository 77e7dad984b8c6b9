/*
 * Shows the withdrawal history as a paged list with pull-to-refresh and load-more. The
 * SmartRefreshLayout listener calls getData, which requests one page of 20 records. getData hands
 * the raw JSON, or the failure, to AwardOutRecordAdapter. That adapter is attached to the refresh
 * layout and supplies the page number for each request.
 */
package com.velroto.sijin.award;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.award.adapter.AwardOutRecordAdapter;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;

/**
 * 提现记录
 */
public class OutRecordActivity extends BaseActivity {

    //recyclerview
    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private AwardOutRecordAdapter recordAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OutRecordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_record);
        initView();
        // initView runs first so that the refresh listener and the adapter exist before
        // autoRefresh is called on srlList.
        MyAppUtils.autoRefresh(srlList);
    }

    private void initView() {
        rvList = findViewById(R.id.rv_list);
        srlList = findViewById(R.id.srl_list);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more passes true and refresh passes false; getData forwards the same flag
                // to both getNowPage and loadSuccess.
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getData(false);
            }
        });
        recordAdapter = new AwardOutRecordAdapter();
        recordAdapter.attachToRefreshLayout(srlList);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(recordAdapter);
        recordAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    private void getData(boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        // The page number comes from the adapter according to isLoadMore, while the page size is
        // fixed at 20; both are sent as strings.
        params.put("page", recordAdapter.getNowPage(isLoadMore) + "");
        params.put("page_size", "20");
        OkGoUtils.post("https://api.award-service.example//api/account/v1/account/cash/out/record", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                recordAdapter.loadSuccess(isLoadMore, json);
            }

            @Override
            public void onFailed(int code, String msg, String json) {
                // A failed page is reported to the adapter through loadFailed, and the server
                // message is also toasted.
                recordAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }
}
