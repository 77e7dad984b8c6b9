/*
 * Shows a paged list of a store's courses, filtered by status, and lets the user open, edit, close
 * or reopen a course, with a confirmation dialog before closing or reopening. onCreateView reads
 * the factory arguments and wires pull-to-refresh and load-more to getData. lazyLoad does the
 * first fetch unless the fragment is in search mode, where onSearch starts it. updateCourse
 * changes a course's status on the server, then patches or removes the row locally and posts
 * "update_course". Every registered instance handles that event in onUpdate by reloading all the
 * rows it currently holds.
 */
package com.velroto.sijin.me.organization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.me.organization.AddCourseActivity;
import com.velroto.sijin.me.organization.adapter.CourseManageAdapter;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class CourseManageFragment extends BaseLazySearchFragment {

    private View rootView;
    private SmartRefreshLayout srlList;
    private CourseManageAdapter courseManageAdapter;
    /**
     * Default page size. It is also the divisor used to rebuild the page counter after a sized
     * reload.
     */
    private int PAGE_NUM = 20;
    /**
     * Loading dialog for list requests, shown by lazyLoad and onSearch. Every getData response
     * dismisses it whenever the field is set.
     */
    private DialogLoading dialogLoading;
    /**
     * Status filter for the list. updateCourse treats 0 as a list where a row stays after its
     * status changes.
     */
    private int status;
    private String stores_id;
    private String searchText;
    /**
     * Set only through the three-argument factory. The two-argument one leaves it absent, which
     * reads as false.
     */
    private boolean isSearch;

    public static CourseManageFragment newInstance(String stores_id, int status, boolean isSearch) {
        Bundle args = new Bundle();
        CourseManageFragment fragment = new CourseManageFragment();
        args.putString("stores_id", stores_id);
        args.putInt("status", status);
        args.putBoolean("isSearch", isSearch);
        fragment.setArguments(args);
        return fragment;
    }

    public static CourseManageFragment newInstance(String stores_id, int status) {
        Bundle args = new Bundle();
        CourseManageFragment fragment = new CourseManageFragment();
        args.putString("stores_id", stores_id);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    /**
     * Runs in search mode too, and then reloads with the current search term. It requests page one
     * with enough rows to cover what is loaded. With 30 rows the size is 30 and the page counter
     * becomes 30 / 20 + 1 = 2; with 5 rows the size is 20.
     */
    @BusUtils.Bus(tag = "update_course")
    public void onUpdate(String update_course) {
        getData(false, Math.max(PAGE_NUM, courseManageAdapter.getData().size()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is discarded; this fragment returns its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_only_recyclerview, container, false);
        Bundle arguments = getArguments();
        status = arguments.getInt("status");
        stores_id = arguments.getString("stores_id");
        isSearch = arguments.getBoolean("isSearch");
        srlList = (SmartRefreshLayout) rootView.findViewById(R.id.srl_list);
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
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        courseManageAdapter = new CourseManageAdapter();
        rv.setAdapter(courseManageAdapter);
        courseManageAdapter.setEmptyView(R.layout.layout_empty_list);
        courseManageAdapter.attachToRefreshLayout(srlList);
        courseManageAdapter.addChildClickViewIds(R.id.iv_course, R.id.tv_edit, R.id.tv_delete_close, R.id.tv_open_course);
        // The row is read by position from the adapter's list, and the dialogs pass that same
        // position to updateCourse.
        courseManageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CourseManageBean item = courseManageAdapter.getData().get(position);
            // The numeric id is turned into a string for the start methods and the update request.
            String id = item.getId() + "";
            String coureSName = item.getShort_name();
            switch (view.getId()) {
                case R.id.iv_course:
                    CourseDetailActivity.start(ctx, id);
                    break;
                case R.id.tv_edit:
                    AddCourseActivity.start(ctx, id, stores_id);
                    break;
                case R.id.tv_delete_close:
                    // Close is offered only for courses with status 1; for any other status the
                    // button does nothing.
                    if (item.getStatus() == 1) {
                        CommonTipDialog.show(getChildFragmentManager())
                                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                                .setDescText(coureSName + "将会关闭,学员不能在平台上查看和购买")
                                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                        // Confirming close writes status 2.
                                        updateCourse(id, 2, position);
                                    }
                                });
                    }
                    break;
                // Open has no status check, so for any course it asks for confirmation and then
                // writes status 1.
                case R.id.tv_open_course:
                    CommonTipDialog.show(getChildFragmentManager())
                            .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                            .setDescText(coureSName + "将会开放,学员可以在平台上查看和购买")
                            .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    updateCourse(id, 1, position);
                                }
                            });
                    break;
                default:
                    break;
            }
        });
        return rootView;
    }

    /**
     * Shows its own loading dialog, which shadows the field, so list loads and status changes do
     * not dismiss each other's dialog.
     */
    protected void updateCourse(String id, int toStatus, int position) {
        DialogLoading dialogLoading = DialogLoading.show(getChildFragmentManager());
        OkGoUtils.getInstance()
                .updateCourse(id, toStatus, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        // Search results and status-0 lists keep the row and show the new status.
                        // Lists for any other status drop the row.
                        if (isSearch || status == 0) {
                            courseManageAdapter.getData().get(position).setStatus(toStatus);
                        } else {
                            courseManageAdapter.getData().remove(position);
                        }
                        courseManageAdapter.notifyDataSetChanged();
                        // Every registered course list, this one included, reloads its current
                        // rows.
                        BusUtils.post("update_course", "");
                    }

                    @Override
                    public void onFailed(int errorCode, String msg, String data) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        // On failure the list is left unchanged and only the server message is
                        // shown.
                        ToastUtils.showLong(msg);
                    }
                });
    }

    /**
     * pageSize is optional, and only its first element is used. The request carries the store, the
     * status filter, the search term, the page number from the adapter and the page size.
     */
    protected void getData(boolean loadMore, int... pageSize) {
        OkGoStringCallback okGoStringCallback = new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                courseManageAdapter.loadSuccess(loadMore, result);
                // After a sized refresh the counter is realigned to PAGE_NUM pages. For example, a
                // size of 40 sets it to 40 / 20 + 1 = 3.
                if (!loadMore && pageSize.length > 0) {
                    courseManageAdapter.nowPage = pageSize[0] / PAGE_NUM + 1;
                }
            }

            @Override
            public void onFailed(int errorCode, String msg, String data) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                ToastUtils.showLong(msg);
                courseManageAdapter.loadFailed();
            }
        };
        OkGoUtils.getInstance()
                .getCourseManageList(
                        stores_id,
                        status,
                        searchText,
                        0,
                        courseManageAdapter.getNowPage(loadMore),
                        pageSize.length > 0 ? pageSize[0] : PAGE_NUM,
                        okGoStringCallback);
    }

    /**
     * Sends no size, so the adapter keeps its own page count rather than having it reset here.
     */
    @Override
    protected void lazyLoad() {
        if (isSearch) return;
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false);
    }

    /**
     * Stores the term for all later requests and restarts from page one with the default size.
     */
    @Override
    public void onSearch(String searchText) {
        this.searchText = searchText;
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false);
    }
}
