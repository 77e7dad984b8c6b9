/*
 * Lists the user's reward detail records in pages of 20 inside a pull-to-refresh list. Pull-down
 * calls getData(false) and load-more calls getData(true). The adapter supplies the page number,
 * receives each raw response and has an empty-list layout for when there are no rows.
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
import com.velroto.sijin.award.adapter.AwardDetailAdapter;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;

//奖励明细
public class AwardDetailActivity extends BaseActivity {
    private RecyclerView rvList;
    private SmartRefreshLayout srlDetail;
    private AwardDetailAdapter detailAdapter;


    public static void start(Context context) {
        context.startActivity(new Intent(context, AwardDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_detail);
        initView();
        // Runs after initView, once the refresh and load-more listener is attached.
        MyAppUtils.autoRefresh(srlDetail);

    }

    private void initView() {
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        srlDetail = (SmartRefreshLayout) findViewById(R.id.srl_detail);
        srlDetail.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        detailAdapter = new AwardDetailAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(detailAdapter);
        // The activity never ends the refresh or load-more itself. The layout is handed to the
        // adapter, and the adapter's loadSuccess and loadFailed are the only calls made after each
        // request.
        detailAdapter.attachToRefreshLayout(srlDetail);
        detailAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    private void getData(final boolean isLoadMore) {
        HashMap<String,String> params=new HashMap<>();
        // The adapter picks the page from isLoadMore, so paging state lives only in the adapter;
        // page_size is fixed at 20.
        params.put("page",""+detailAdapter.getNowPage(isLoadMore));
        params.put("page_size","20");
        OkGoUtils.post("http://api.app.example//api/account/v1/getRewardDetails",params,new OkGoStringCallback(){
            @Override
            public void onSuccess(String response, String msg) {
                //成功
                detailAdapter.loadSuccess(isLoadMore,response);
            }

            @Override
            public void onFailed(int code, String message, String detail) {
                //失败
                detailAdapter.loadFailed();
                ToastUtils.showLong(message);
            }
        });

    }
}
