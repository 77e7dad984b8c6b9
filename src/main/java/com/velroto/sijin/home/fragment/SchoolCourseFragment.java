/*
 * Shows a two-column grid of one store's courses, filtered by level and an optional search text,
 * with pull-to-refresh and load-more paging. newInstance packs the arguments, and onCreateView
 * reads them and wires the list. lazyLoad or onSearch opens a loading dialog and calls getData.
 * The request callback closes that dialog and hands the raw result to the adapter, which also
 * supplies the page number for each request. The searchText and dialog fields are shared between
 * those entry points and the callback. In search mode nothing loads until onSearch supplies text.
 */
package com.velroto.sijin.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.home.adapter.SchoolMoreCourseAdapter;
import com.velroto.sijin.me.component.Grid2SpanDecoration;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.component.BaseDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class SchoolCourseFragment extends BaseLazySearchFragment {
    private String stores_id;
    private int level;
    /**
     * When true, lazyLoad skips the first request, so the list stays empty until onSearch runs.
     */
    private boolean isSearch;

    private View rootView;
    private SmartRefreshLayout srlList;
    private SchoolMoreCourseAdapter courseManageAdapter;
    /**
     * Default page size, sent whenever getData is called without an explicit size.
     */
    private int PAGE_NUM = 20;
    /**
     * Null until onSearch sets it, then sent with every later request, so refresh and load-more
     * keep the last filter.
     */
    private String searchText;
    /**
     * Latest loading dialog; both callbacks dismiss it when set, and it is never cleared
     * afterwards.
     */
    private BaseDialog dialog;

    public static SchoolCourseFragment newInstance(String stores_id, int level, boolean isSearch) {
        Bundle args = new Bundle();
        SchoolCourseFragment fragment = new SchoolCourseFragment();
        args.putString("stores_id", stores_id);
        args.putInt("level", level);
        args.putBoolean("isSearch", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No isSearch entry is stored, so Bundle.getBoolean falls back to false and the list loads
     * when the fragment is first shown.
     */
    public static SchoolCourseFragment newInstance(String stores_id, int level) {
        Bundle args = new Bundle();
        SchoolCourseFragment fragment = new SchoolCourseFragment();
        args.putString("stores_id", stores_id);
        args.putInt("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_more_course, container, false);
        // Requires creation through one of the newInstance factories; the values are read again
        // each time the view is created.
        Bundle arguments = getArguments();
        stores_id = arguments.getString("stores_id");
        level = arguments.getInt("level");
        isSearch = arguments.getBoolean("isSearch");

        srlList = rootView.findViewById(R.id.srl_list);
        // Pulling up asks for the next page, while pulling down reloads from the first page.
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

        RecyclerView rvList = rootView.findViewById(R.id.rv_list);
        rvList.addItemDecoration(new Grid2SpanDecoration());
        rvList.setLayoutManager(new GridLayoutManager(ctx, 2));

        courseManageAdapter = new SchoolMoreCourseAdapter();
        courseManageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped course by its id.
                CourseManageBean item = courseManageAdapter.getItem(position);
                CourseDetailActivity.start(ctx, item.getId());
            }
        });
        rvList.setAdapter(courseManageAdapter);
        // Ties the adapter to srlList; request outcomes reach the adapter through loadSuccess and
        // loadFailed in getData.
        courseManageAdapter.attachToRefreshLayout(srlList);
        courseManageAdapter.setEmptyView(R.layout.layout_empty_list);

        return rootView;
    }

    /**
     * isLoadMore picks the page via getNowPage and tells loadSuccess whether to append; the
     * optional first vararg overrides the page size and any further values are ignored.
     */
    protected void getData(boolean isLoadMore, int... args) {
        OkGoStringCallback result = new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                // The dialog is closed on both success and failure, before the adapter processes
                // the result.
                if (dialog != null) dialog.dismiss();
                courseManageAdapter.loadSuccess(isLoadMore, result);
            }

            @Override
            public void onFailed(int err_code, String msg, String result) {
                if (dialog != null) dialog.dismiss();
                ToastUtils.showLong(msg);
                courseManageAdapter.loadFailed();
            }
        };
        // Example: getData(false) sends a size of 20, and getData(true, 10) sends 10 for the next
        // page.
        int page_num = args.length > 0 ? args[0] : PAGE_NUM;
        // searchText may still be null here when no search has been made.
        OkGoUtils.getInstance().getCourseManageList(stores_id, 1,
                searchText, level, courseManageAdapter.getNowPage(isLoadMore), page_num, result);
    }

    @Override
    protected void lazyLoad() {
        // In search mode the first load is left to onSearch.
        if (isSearch) return;
        dialog = BaseDialog.showDialog(ctx);
        getData(false);
    }

    @Override
    public void onSearch(String content) {
        // Stored so later load-more and refresh requests reuse it, while getData(false) restarts
        // the listing from the first page.
        this.searchText = content;
        dialog = BaseDialog.showDialog(ctx);
        getData(false);
    }
}
