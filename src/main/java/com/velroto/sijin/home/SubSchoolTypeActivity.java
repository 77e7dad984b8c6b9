/*
 * Lists schools of one type near a given location, page by page. start packs the title, type and
 * coordinates into the Intent, and onCreate reads them and loads the first page. Pull-to-refresh,
 * load-more and the sort filter all go through getListData, which reads the shared type, sort_type
 * and coordinate fields and hands each result to the adapter's paging helpers. When the chosen
 * type returns nothing, a header notice is added and the list falls back to all types by switching
 * type to "0" and reloading.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.HomeAdapter;
import com.velroto.sijin.home.component.HomeFilter;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class SubSchoolTypeActivity extends BaseActivity {
    private TitleBarNormal titleSchool;
    private HomeFilter filterSchool;
    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private HomeAdapter homeAdapter;

    /**
     * Type sent with every request; it starts from the Intent and may be switched to "0" by the
     * empty-result fallback, after which later refreshes and load-mores keep using "0". sort_type
     * below starts at "0" until the user picks a sort item.
     */
    private String type;
    // 纬度
    private double latitude;
    // 经度
    private double longitude;
    // 排序方式
    private String sort_type = "0";

    public static void start(Context context, String title, String type, double latitude, double longitude) {
        Intent intent = new Intent(context, SubSchoolTypeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_school_type);
        initView();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Missing coordinates default to 0.0 and are still sent with every request.
        latitude = intent.getDoubleExtra("latitude", 0.0);
        longitude = intent.getDoubleExtra("longitude", 0.0);
        String title = intent.getStringExtra("title");
        titleSchool.setTitle(title);

        getListData(false);
    }


    private void initView() {
        titleSchool = (TitleBarNormal) findViewById(R.id.title_school);
        filterSchool = (HomeFilter) findViewById(R.id.filter_school);
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        srlList = (SmartRefreshLayout) findViewById(R.id.srl_list);

        homeAdapter = new HomeAdapter(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(homeAdapter);
        // The adapter is tied to the refresh layout here; every request ends in either loadSuccess
        // or loadFailed on the adapter.
        homeAdapter.attachToRefreshLayout(srlList);
        homeAdapter.setEmptyView(R.layout.layout_empty_list);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getListData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getListData(false);
            }
        });

        // Only the sort filter is used on this screen; the first filter is hidden.
        filterSchool.setFilter1Visible(false);
        filterSchool.addFilterClickListener(new HomeFilter.OnFilterClickListener() {
            @Override
            public void onItemClick(int type, String item) {
                // Only filter type 1 changes sort_type, but any item click reloads from the first
                // page with the current settings.
                if (type == 1) {
                    sort_type = item;
                }
                getListData(false);
            }

            @Override
            public void onFilterClick(int type, boolean isOpen) {

            }
        });


    }

    private void getListData(boolean isLoadMore) {
        // The page number comes from the adapter for the given mode, with 20 items per page; the
        // empty string and 0 are passed unchanged on every call.
        OkGoUtils.getInstance().getHomeList(type, sort_type, latitude, longitude, "", 0, homeAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String msg, String data) {
                // Example of the fallback below: type "3" yields an empty list, so the header is
                // added, type becomes "0" and page one is requested again; if that result is also
                // empty, the "0" check stops any further retry.
                homeAdapter.loadSuccess(isLoadMore, msg);
                // 没有该类型的数据时，改为加载全部类型（只回退一次）
                if (homeAdapter.getData().isEmpty() && !"0".equals(type)) {
                    View view = View.inflate(SubSchoolTypeActivity.this, R.layout.header_sub_type, null);
                    homeAdapter.addHeaderView(view);
                    type = "0";
                    getListData(false);
                }
            }

            @Override
            public void onFailed(int code, String msg, String ext) {
                // loadFailed lets the adapter end its refresh or load-more state before the
                // message is shown.
                homeAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }


        });
    }


}
