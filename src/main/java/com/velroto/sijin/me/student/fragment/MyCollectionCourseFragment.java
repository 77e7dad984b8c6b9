/*
 * Lists the student's collected courses page by page and lets any row be un-collected. Refresh and
 * load-more on the SmartRefreshLayout both go through getData. getData posts the page number and
 * page size and hands the reply to the adapter. The first visible load and the update bus event
 * trigger autoRefresh on the same layout. Tapping a row's collection icon posts an un-collect
 * request, and on success that course is dropped from the list.
 */
package com.velroto.sijin.me.student.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.home.adapter.SchoolHotCourseAdapter;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionCourseFragment extends BaseLazySearchFragment {
    /**
     * Page size that both refresh and load-more pass to getData.
     */
    private int PAGE_NUM = 20;
    private SchoolHotCourseAdapter courseAdapter;
    private SmartRefreshLayout srlList;

    public static MyCollectionCourseFragment newInstance() {
        Bundle args = new Bundle();

        MyCollectionCourseFragment fragment = new MyCollectionCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart, which comes after onCreateView, so srlList already
        // exists when a sticky event is delivered on registering.
        BusUtils.register(this);
    }

    /**
     * Sticky, so a post made before this fragment registered can still reach it. The message text
     * is ignored; the event only triggers a reload.
     */
    @BusUtils.Bus(tag = "update_my_collection_course", sticky = true)
    public void onUpdate(String msg) {
        MyAppUtils.autoRefresh(srlList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    public MyCollectionCourseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onSearch(String searchText) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_course, container, false);
        srlList = (SmartRefreshLayout) view.findViewById(R.id.srl_list);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true, PAGE_NUM);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false, PAGE_NUM);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(ctx));
        courseAdapter = new SchoolHotCourseAdapter(true);
        courseAdapter.attachToRefreshLayout(srlList);
        courseAdapter.addChildClickViewIds(R.id.fl_collection);
        courseAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The id is read at click time. The success callback matches rows by this id, not
                // by position.
                CourseManageBean item = courseAdapter.getItem(position);
                String course_id = item.getId();
                if (view.getId() == R.id.fl_collection) {
                    Map<String, String> map = new HashMap<>();
                    map.put("course", course_id);
                    map.put("type", "2");// 1收藏，2取消收藏
                    OkGoUtils.post("https://api.coursehub.example//api/account/v1/collection/course", map, new OkGoStringCallback() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            // Looks the row up by id instead of reusing the position, because the
                            // list may be refreshed or shifted while the request is in flight.
                            // Only the first match is removed. If no row matches, nothing is
                            // removed and no toast shows.
                            List data1 = courseAdapter.getData();
                            for (int i = 0; i < data1.size(); i++) {
                                CourseManageBean item = (CourseManageBean) data1.get(i);
                                if (TextUtils.equals(item.getId(), course_id)) {
                                    courseAdapter.remove(i);
                                    ToastUtils.showLong(msg);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg, String data) {
                            // On failure the row stays in the list and only the server message is
                            // shown.
                            ToastUtils.showLong(msg);
                        }
                    });
                }
            }
        });
        rvList.setAdapter(courseAdapter);
        // Set after the adapter is attached; the adapter shows this layout when the loaded data is
        // empty.
        courseAdapter.setEmptyView(R.layout.layout_empty_list);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // The first visible load is started on the refresh layout rather than by calling getData
        // directly.
        MyAppUtils.autoRefresh(srlList);
    }

    public void getData(boolean isLoadMore, int num) {
        Map<String, String> map = new HashMap<>();
        // The adapter picks the page number from isLoadMore, and the reply goes back to it through
        // loadSuccess or loadFailed with the same flag.
        map.put("page", String.valueOf(courseAdapter.getNowPage(isLoadMore)));
        map.put("page_size", String.valueOf(num));
        OkGoUtils.post("https://api.coursehub.example//api/account/v1/collection/course/list", map, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                courseAdapter.loadSuccess(isLoadMore, data);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                courseAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }
}
