/*
 * Searches courses by name near a given location and shows the results as a paged list. start puts
 * the coordinates in the intent, and onCreate reads them after initView has wired the views. Each
 * new search from the search bar and each load-more from the refresh layout goes through getData.
 * getData posts the query, page, page size and coordinates, then hands the raw response to the
 * adapter. searchText keeps the last query so that follow-on pages repeat the same search.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.HomeAdapter;
import com.velroto.sijin.utils.component.CommonSearchLayout;
import com.velroto.sijin.utils.component.CommonTabLayout;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;
import java.util.Map;

public class HomeSearchAllActivity extends BaseActivity {

    /**
     * Last query passed to getData, reused by load-more so that later pages belong to the same
     * search; it is null until the first search.
     */
    private String searchText;
    /**
     * Coordinates from the launching intent, 0 when an extra is missing, sent as strings with
     * every request.
     */
    private double latitude;
    private double longitude;
    /**
     * Only a new search from the search bar creates this dialog; both callbacks dismiss it
     * whenever it is not null.
     */
    private DialogLoading dialogLoading;
    private HomeAdapter schoolAdapter;
    private CommonSearchLayout searchLayoutHome;
    private CommonTabLayout tabLayout;
    private RecyclerView rvSchoolSearch;
    private SmartRefreshLayout srlList;

    /**
     * The caller supplies the location that every search request from this screen will send.
     */
    public static void start(Context context, double latitude, double longitude) {
        Intent intent = new Intent(context, HomeSearchAllActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_all);
        initView();
        Intent intent = getIntent();
        // Reading these after initView is fine because no request is made until the user submits a
        // search.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);

    }

    private void initView() {

        searchLayoutHome = (CommonSearchLayout) findViewById(R.id.search_layout_home);
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        rvSchoolSearch = (RecyclerView) findViewById(R.id.rv_school_search);
        srlList = (SmartRefreshLayout) findViewById(R.id.srl_list);

        searchLayoutHome.setSearchListener(new CommonSearchLayout.OnSearchListener() {
            @Override
            public void onSearch(String searchStr) {
                // A new search shows a loading dialog and asks for a fresh result set (isMore
                // false).
                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                getData(false, searchStr);
            }
        });

        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more repeats the stored query and asks the adapter for the following page.
                getData(true, searchText);
            }
        });

        rvSchoolSearch.setLayoutManager(new LinearLayoutManager(this));
        schoolAdapter = new HomeAdapter(this);
        schoolAdapter.setShowCourse(true);
        rvSchoolSearch.setAdapter(schoolAdapter);
        schoolAdapter.attachToRefreshLayout(srlList);
        schoolAdapter.setEmptyView(R.layout.layout_empty_list);

        rvSchoolSearch.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets the same bottom gap from the sw_10dp dimension, the last row
                // included.
                outRect.bottom = (int) getResources().getDimension(R.dimen.sw_10dp);
            }
        });
    }

    /**
     * isMore tells the adapter's getNowPage which page number to return, so the same method serves
     * both new searches and follow-on pages.
     */
    private void getData(boolean isMore, String searchStr) {
        searchText = searchStr;
        Map<String, String> map = new HashMap<>();
        map.put("name", searchStr);
        map.put("page", schoolAdapter.getNowPage(isMore) + "");
        // Page size is fixed at 20; numbers become strings by concatenation, so a latitude of
        // 31.25 is sent as "31.25".
        map.put("page_size", 20 + "");
        map.put("latitude", latitude + "");
        map.put("longitude", longitude + "");

        OkGoUtils.post("http://api.app.example//api/merchants/v1/search/course", map, new OkGoStringCallback() {
            @Override
            public void onSuccess(String originData, String data) {
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                // The raw body goes to the adapter together with isMore, which tells it whether
                // this was a new search or a follow-on page.
                schoolAdapter.loadSuccess(isMore, originData);
            }

            @Override
            public void onFailed(int code, String description, String originData) {
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                ToastUtils.showLong(description);
                // Only a load-more has to be told to stop on failure; a failed new search just
                // shows the message and closes the dialog.
                if (isMore)
                    srlList.finishLoadMore(false);
            }
        });
    }

}
