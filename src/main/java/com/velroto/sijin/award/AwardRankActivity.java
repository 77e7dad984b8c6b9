/*
 * Shows the reward ranking in a paged pull-to-refresh list, plus a bottom bar with the user's own
 * rank, avatar, name, total and the gap to the place above. Each request, whether refresh or
 * load-more, fetches one page of 20 through OkGoUtils.post. On success the adapter gets the raw
 * response for the list, and the same response is parsed again here for its "rank" object to fill
 * the bottom bar. Paging state lives in the adapter, which also holds the refresh layout.
 */
package com.velroto.sijin.award;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.award.adapter.AwardRankAdapter;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;

//奖励排行
public class AwardRankActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivAwardRank;
    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private AwardRankAdapter rankAdapter;
    /**
     * Bottom bar with the user's own ranking; it is made visible on a successful load and is not
     * hidden again anywhere in this class.
     */
    private LinearLayout llBottom;
    private TextView tvMyRank;
    private TextView tvDistanceFromLast;
    private TextView tvMyScore;
    private TextView tvName;
    private CircleImageView ivHeader;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AwardRankActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_rank);
        initView();
        // Runs after initView, so the listener that calls getData is already attached.
        MyAppUtils.autoRefresh(srlList);
    }

    private void initView() {
        ivAwardRank = (ImageView) findViewById(R.id.iv_award_rank);
        ivAwardRank.setOnClickListener(this);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        srlList = (SmartRefreshLayout) findViewById(R.id.srl_list);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvMyRank = (TextView) findViewById(R.id.tv_my_rank);
        ivHeader = (CircleImageView) findViewById(R.id.iv_header);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMyScore = (TextView) findViewById(R.id.tv_my_score);
        tvDistanceFromLast = (TextView) findViewById(R.id.tv_distance_from_last);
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
        rankAdapter = new AwardRankAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(rankAdapter);
        // The activity never finishes refresh or load-more itself, so the adapter is given the
        // layout along with its loadSuccess and loadFailed calls.
        rankAdapter.attachToRefreshLayout(srlList);
        rankAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_award_rank:

                break;
        }
    }

    private void getData(final boolean isLoadMore) {
        HashMap<String, String> params = new HashMap<>();
        // Refresh and load-more differ only in the page the adapter returns for isLoadMore;
        // page_size is fixed at 20.
        params.put("page", "" + rankAdapter.getNowPage(isLoadMore));
        params.put("page_size", "20");
        OkGoUtils.post("http://api.app.example//api/account/v1/reward/center/rank/list", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                //成功
                llBottom.setVisibility(View.VISIBLE);
                rankAdapter.loadSuccess(isLoadMore, response);
                // The response is parsed a second time with fastjson, separately from the adapter,
                // to read the "rank" object that describes the current user.
                JSONObject jsonObject = JSONObject.parseObject(response);
                // Every success, including load-more pages, rewrites the bottom bar from that
                // page's "rank" object.
                JSONObject rank = jsonObject.getJSONObject("rank");
                String image = rank.getString("image");
                String name = rank.getString("name");
                String total_amount = rank.getString("total_amount");
                String rank_desc = rank.getString("rank_desc");
                String prev = rank.getString("prev");
                GlideUtils.loadHeaderImage(ivHeader,image);
                tvName.setText(name);
                tvMyRank.setText(rank_desc);
                // Amounts are shown as returned with "元" appended: a prev of "12.5" and a
                // total_amount of "300" display as "距离上一名12.5元" and "300元".
                tvDistanceFromLast.setText("距离上一名" + prev+"元");
                tvMyScore.setText(total_amount+"元");
            }

            @Override
            public void onFailed(int code, String message, String detail) {
                //失败
                rankAdapter.loadFailed();
                // On failure only the adapter is told, and the bottom bar keeps whatever it showed
                // before.
                ToastUtils.showLong(message);
            }
        });

    }
}
