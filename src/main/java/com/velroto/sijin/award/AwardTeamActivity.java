/*
 * Lists the members of the user's reward team in pages of 20, with pull-to-refresh and load-more.
 * Refresh calls getData(false) and load-more calls getData(true); the adapter chooses the page and
 * receives the raw response.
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
import com.velroto.sijin.award.adapter.AwardTeamAdapter;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;

//我的团队
public class AwardTeamActivity extends BaseActivity{
    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private AwardTeamAdapter teamAdapter;

    public static void start(Context context){
        context.startActivity(new Intent(context,AwardTeamActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_team);
        initView();
        // Called only after initView, so the listener wired to getData is in place.
        MyAppUtils.autoRefresh(srlList);
    }

    private void initView() {
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        srlList=(SmartRefreshLayout)findViewById(R.id.srl_list);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(this));
        teamAdapter=new AwardTeamAdapter();
        rvList.setAdapter(teamAdapter);
        // This activity calls neither finishRefresh nor finishLoadMore, so the adapter, handed the
        // layout here, is what follows up on loadSuccess and loadFailed.
        teamAdapter.attachToRefreshLayout(srlList);

        teamAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    private void getData(final boolean isLoadMore) {

        HashMap<String, String> params = new HashMap<>();
        // Paging state lives in the adapter: isLoadMore decides which page it reports, and
        // page_size is fixed at 20.
        params.put("page", "" + teamAdapter.getNowPage(isLoadMore));
        params.put("page_size", "20");
        OkGoUtils.post("http://api.app.example//api/account/v1/reward/center/team/list", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                //成功
                teamAdapter.loadSuccess(isLoadMore, response);
            }

            @Override
            public void onFailed(int code, String message, String detail) {
                //失败
                teamAdapter.loadFailed();
                ToastUtils.showLong(message);
            }
        });

    }
}
