/*
 * Searches two result sets for the same text. Campus entries come from the home list request,
 * filtered only by the text and the caller's coordinates, and courses come from a course search.
 * Both lists share one load-more layout, and the tabs only toggle which list is visible. A new
 * search fetches both lists, while load-more fetches only the visible one. The loading dialog
 * shown for a search closes when the visible list succeeds or when either request fails.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.HomeAdapter;
import com.velroto.sijin.home.adapter.SchoolHotCourseAdapter;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.component.CommonSearchLayout;
import com.velroto.sijin.utils.component.CommonTabLayout;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {

    private CommonTabLayout tabLayout;
    private CommonSearchLayout searchLayout;
    private SmartRefreshLayout srlList;
    private RecyclerView rvSchoolSearch, rvCourseSearch;
    private HomeAdapter schoolAdapter;
    private SchoolHotCourseAdapter courseAdapter;
    private double latitude, longitude;//纬度经度
    private DialogLoading dialogLoading;
    private int searchType = 1;
    /**
     * Last query, kept so load-more continues the same search.
     */
    private String searchText;

    /**
     * Coordinates travel as double extras; onCreate reads them back with 0 as the default.
     */
    public static void start(Context context, double latitude, double longitude) {
        Intent intent = new Intent(context, HomeSearchActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add("校区");
        tabList.add("课程");
        tabLayout.setTabList(tabList);
        // Switching tabs only changes visibility and sends no request, because the last search
        // already filled both lists.
        tabLayout.setOnTabClickListener(new CommonTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int clickTab) {
                if (clickTab == 0) {
                    rvSchoolSearch.setVisibility(View.VISIBLE);
                    rvCourseSearch.setVisibility(View.GONE);
                } else {
                    rvCourseSearch.setVisibility(View.VISIBLE);
                    rvSchoolSearch.setVisibility(View.GONE);
                }
            }
        });
        searchLayout = findViewById(R.id.search_layout_home);
        searchLayout.setSearchListener(new CommonSearchLayout.OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                // A new dialog is created for each search and stored in dialogLoading so the
                // request callbacks can close it.
                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                getData(false, searchText);
            }
        });
        srlList = findViewById(R.id.srl_list);
        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true, searchText);
            }
        });
        rvSchoolSearch = findViewById(R.id.rv_school_search);
        rvSchoolSearch.setLayoutManager(new LinearLayoutManager(this));
        schoolAdapter = new HomeAdapter(this);
        rvSchoolSearch.setAdapter(schoolAdapter);
        schoolAdapter.attachToRefreshLayout(srlList);
        schoolAdapter.setEmptyView(R.layout.layout_empty_list);

        rvCourseSearch = findViewById(R.id.rv_course_search);
        rvCourseSearch.setLayoutManager(new LinearLayoutManager(this));
        courseAdapter = new SchoolHotCourseAdapter();
        courseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseManageBean manageBean = courseAdapter.getItem(position);
                CourseDetailActivity.start(HomeSearchActivity.this, manageBean.getId());
            }
        });
        rvCourseSearch.setAdapter(courseAdapter);
        // Both adapters are attached to the same refresh layout that triggers load-more.
        courseAdapter.attachToRefreshLayout(srlList);
        courseAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    private void getData(boolean isLoadMore, String searchText) {
        this.searchText = searchText;
        if (isLoadMore) {
            // Load-more goes to the visible tab only, so the hidden list keeps its page position.
            if (tabLayout.getClickTab() == 0) {
                getSchoolData(true, searchText);
            }
            if (tabLayout.getClickTab() == 1) {
                getCourseData(true, searchText);
            }
            return;
        }
        // A new search refreshes both lists, so switching tabs shows results at once.
        getSchoolData(false, searchText);
        getCourseData(false, searchText);
    }

    private void getSchoolData(boolean isLoadMore, String searchText) {
        // Category and sort are both "0" here, so only the text and coordinates narrow the
        // results; the page size is 20, as on the home list.
        OkGoUtils.getInstance().getHomeList("0", "0", latitude,
                longitude, searchText, 0, schoolAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String responseStrings, String msg) {
                        schoolAdapter.loadSuccess(isLoadMore, responseStrings);
                        // Returns without dismissing when the campus tab is hidden, leaving the
                        // dialog to the course response. A failure on either request dismisses it
                        // regardless.
                        if (tabLayout.getClickTab() != 0) {
                            return;
                        }
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                    }

                    @Override
                    public void onFailed(int code, String errorMsg, String requestMethodName) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        schoolAdapter.loadFailed();
                    }
                });
    }

    private void getCourseData(boolean isLoadMore, String searchText) {
        // The course search sends only the text and paging, not the coordinates.
        OkGoUtils.getInstance().searchAllCourse(searchText, courseAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String responseStrings, String msg) {
                courseAdapter.loadSuccess(isLoadMore, responseStrings);
                // Mirrors the campus callback: only the visible tab's success closes the loading
                // dialog.
                if (tabLayout.getClickTab() != 1) {
                    return;
                }
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
            }

            @Override
            public void onFailed(int code, String errorMsg, String requestMethodName) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                courseAdapter.loadFailed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
