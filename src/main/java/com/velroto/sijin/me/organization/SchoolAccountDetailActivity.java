/*
 * Shows a paged list of account entries for one store and one type, with the covered date range
 * and income and spending totals above it. Each request sends the stored start and end times, the
 * type, the adapter's page number and a page size of 20. Each success writes the range the server
 * returns back into those fields. Later load-more and refresh calls therefore reuse the server's
 * range. For types 1 and 2 the date picker is disabled. For other types, tapping it opens
 * DialogCouponTime, and a chosen range reloads from the first page.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.SchoolAccountDetailAdapter;
import com.velroto.sijin.me.organization.dialog.DialogCouponTime;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 机构端-余额账户-收支或流水明细
 */
public class SchoolAccountDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers pass type 0, 1 or 2 matching the rows of the summary screen.
     */
    public static void start(Context context, String stores_id, int type) {
        Intent intent = new Intent(context, SchoolAccountDetailActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private String stores_id;
    /**
     * Defaults to -1 when the extra is missing, which setBtnStatus treats like type 0 and leaves
     * the date picker enabled.
     */
    private int type;     //类型(0=总营业额,1=待入账金额,2=预计待入账)


    private TextView tvDate;
    private ImageView ivArrowDate;
    private LinearLayout llChangeDate;
    private TextView tvOut;
    private TextView tvIn;
    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private LinearLayout llTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_account_detail);
        // initView must run first: setBtnStatus uses llChangeDate and getData uses detailAdapter,
        // both created there.
        initView();
        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");
        type = intent.getIntExtra("type", -1);
        setBtnStatus();
        getData(false);
    }


    /**
     * Only disables the picker and never re-enables it, so calling it again after each load
     * changes nothing for types other than 1 and 2.
     */
    private void setBtnStatus() {
        if (type == 1) {
            llChangeDate.setEnabled(false);
            ivArrowDate.setVisibility(View.GONE);
        } else if (type == 2) {
            llChangeDate.setEnabled(false);
            ivArrowDate.setVisibility(View.GONE);
        }
    }

    private void getData(boolean isLoadMore) {
        // On the first call both times are 0, the default long value. The page comes from the
        // adapter, which returns the next page for load-more or the first page otherwise.
        OkGoUtils.getInstance().schoolAccountDetail(stores_id, start_time, end_time, type,
                detailAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String json, String data) {
                        // The adapter parses the list from the same json and settles the refresh
                        // or load-more state before the totals are read here.
                        detailAdapter.loadSuccess(isLoadMore, json);
                        llTop.setVisibility(View.VISIBLE);
                        srlList.setVisibility(View.VISIBLE);

                        //{"start_time":1609430400,"end_time":1612022400,"income":"0.00","spending":"0.00","list":[],"total":0,"page":1,"pagesize":20,"last_page":0}
                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);
                        // Storing the server's range replaces the initial zeros, so the next page
                        // is requested with the same range the first page used.
                        start_time = jsonObject.getLongValue("start_time");
                        end_time = jsonObject.getLongValue("end_time");
                        String income = jsonObject.getString("income");
                        String spending = jsonObject.getString("spending");

                        // The times are in seconds, so multiplying by 1000L gives the milliseconds
                        // TimeUtils expects, using long arithmetic.
                        tvDate.setText(TimeUtils.millis2String(start_time * 1000L, "yyyy-MM-dd") + "至" + TimeUtils.millis2String(end_time * 1000L, "yyyy-MM-dd"));
                        setBtnStatus();
                        tvIn.setText("收入 " + MyAppUtils.getPrice(income));
                        tvOut.setText("支出 " + MyAppUtils.getPrice(spending));
                    }

                    @Override
                    public void onFailed(int errcode, String errmsg, String errparams) {
                        // On failure the adapter ends loading, and the date text and totals keep
                        // their previous values.
                        detailAdapter.loadFailed();
                        ToastUtils.showLong(errmsg);
                    }
                });

    }

    /**
     * Unix seconds; 0 until the first successful response or a dialog selection.
     */
    private long start_time;
    private long end_time;
    private SchoolAccountDetailAdapter detailAdapter;

    private void initView() {
        llTop = findViewById(R.id.ll_top);
        tvDate = findViewById(R.id.tv_date);
        ivArrowDate = findViewById(R.id.iv_date_arrow);
        llChangeDate = findViewById(R.id.ll_change_date);
        llChangeDate.setOnClickListener(this);
        tvOut = findViewById(R.id.tv_out);
        tvIn = findViewById(R.id.tv_in);
        rvList = findViewById(R.id.rv_list);

        srlList = findViewById(R.id.srl_list);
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
        rvList.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new SchoolAccountDetailAdapter();
        rvList.setAdapter(detailAdapter);
        // Binding the adapter to srlList lets loadSuccess and loadFailed finish the refresh and
        // load-more animations.
        detailAdapter.attachToRefreshLayout(srlList);
        detailAdapter.setEmptyView(R.layout.layout_empty_list);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_change_date) {
            // The dialog opens with the current range preselected.
            DialogCouponTime.newInstance(start_time, end_time)
                    .setOptionsSelectChangeListener(new DialogCouponTime.OnOptionsSelectChangeListener() {
                        @Override
                        public void onTimeSelect(long start_time, long end_time) {
                            // The qualified this is needed because the callback parameters shadow
                            // these fields. After updating them, the list reloads from the first
                            // page with the new range.
                            SchoolAccountDetailActivity.this.start_time = start_time;
                            SchoolAccountDetailActivity.this.end_time = end_time;
                            getData(false);
                        }
                    }).show(getSupportFragmentManager());
        }
    }

}
