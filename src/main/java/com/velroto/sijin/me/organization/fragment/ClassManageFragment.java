/*
 * Shows a paged list of classes for one store, either filtered by status or, in search mode, by
 * the text passed to onSearch. All loading goes through getData, which feeds ClassManageAdapter
 * and serves the first load, pull-to-refresh, load-more, search and bus-driven reloads. Between
 * onStart and onDestroy the fragment listens for the "update_class" and "update_class_students"
 * bus tags. For either one it reloads at least as many rows as are loaded now. Row taps open the
 * class detail, and deleting a class asks for confirmation, calls the server, drops the row and
 * posts "update_class".
 */
package com.velroto.sijin.me.organization.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.me.organization.ClassDetailActivity;
import com.velroto.sijin.me.organization.adapter.ClassManageAdapter;
import com.velroto.sijin.me.organization.javabean.ClassManageBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 班级管理
 */
public class ClassManageFragment extends BaseLazySearchFragment {
    /**
     * Sent only with the status-filtered list request; search mode ignores it.
     */
    private int status;
    private String stores_id;
    private SmartRefreshLayout srlList;
    private ClassManageAdapter classManageAdapter;
    /**
     * The default page size, and also the divisor used to rebuild the page counter after an
     * enlarged reload.
     */
    private int PAGE_NUM=20;
    /**
     * Stays null until onSearch sets it.
     */
    private String searchText;
    /**
     * Set only in lazyLoad. It is never cleared, so every later getData callback calls dismiss on
     * it again.
     */
    private DialogLoading dialogLoading;

    /**
     * The two-argument newInstance puts no isSearch key, and a missing boolean argument reads as
     * false.
     */
    private boolean isSearch;

    public static ClassManageFragment newInstance(String store_id,int status){
        Bundle args = new Bundle();
        ClassManageFragment fragment = new ClassManageFragment();
        args.putInt("status",status);
        args.putString("stores_id",store_id);
        fragment.setArguments(args);

        return fragment;
    }

    public static ClassManageFragment newInstance(String store_id,int status,boolean isSearch){
        Bundle args = new Bundle();
        ClassManageFragment fragment = new ClassManageFragment();
        args.putInt("status",status);
        args.putString("stores_id",store_id);
        args.putBoolean("isSearch",isSearch);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // In search mode nothing loads at first; the list stays empty until onSearch provides
        // text.
        if (isSearch){
            return;
        }

        dialogLoading =DialogLoading.show(getChildFragmentManager());
        getData(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_class")
    public void onUpdate(String code){
        // Reloads from the first page with one request big enough for every loaded row, e.g. 45
        // rows loaded gives a request for 45, and 8 rows gives 20.
        getData(false, Math.max(PAGE_NUM,classManageAdapter.getData().size()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @BusUtils.Bus(tag = "update_class_students")
    public void onStudentChange(String code){
        //防止数量不对，加载全部的数据
        getData(false,Math.max(PAGE_NUM,classManageAdapter.getData().size()));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_only_recyclerview, container, false);
        Bundle arguments = getArguments();
        status = arguments.getInt("status");
        stores_id = arguments.getString("stores_id");
        isSearch = arguments.getBoolean("isSearch");
        initView(view);

        return view;
    }

    private void initView(View view) {
        srlList = (SmartRefreshLayout) view.findViewById(R.id.srl_list);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(ctx));
        classManageAdapter=new ClassManageAdapter();
        rvList.setAdapter(classManageAdapter);

        // Refresh asks the adapter for the first page and load-more for the next one; getNowPage
        // receives that choice.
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
        classManageAdapter.attachToRefreshLayout(srlList);

        // Only child views registered here reach the child-click listener below.
        classManageAdapter.addChildClickViewIds(R.id.tv_delete_class,R.id.tv_edit_class);

        classManageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassDetailActivity.start(ctx,classManageAdapter.getData().get(position).getId());
            }
        });
        classManageAdapter.setEmptyView(R.layout.layout_empty_list);
        classManageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClassManageBean classManageBean = classManageAdapter.getData().get(position);
                switch (view.getId()){
                    case R.id.tv_delete_class:
                        // The left button only closes the prompt; the right button performs the
                        // delete.
                        CommonTipDialog.show(getChildFragmentManager()).setBtnType(CommonTipDialog.TYPE_TWO_BTN).setTitle("删除班级").setDescText("确定删除班级-"+classManageBean.getName()+"?").setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                DialogLoading dialogLoading = DialogLoading.show(getChildFragmentManager());
                                OkGoUtils.getInstance().deleteClass(classManageBean.getId(), new OkGoStringCallback() {
                                    @Override
                                    public void onSuccess(String data, String msg) {
                                        dialogLoading.dismiss();
                                        // Removes by the position captured when the delete button
                                        // was tapped, which assumes the list has not changed while
                                        // the prompt and request were pending.
                                        classManageAdapter.getData().remove(position);
                                        classManageAdapter.notifyDataSetChanged();

                                        // This fragment is itself subscribed to "update_class", so
                                        // the post also makes it reload all the rows it has
                                        // loaded.
                                        BusUtils.post("update_class", "");

                                    }

                                    @Override
                                    public void onFailed(int code, String msg, String failedData) {
                                        dialogLoading.dismiss();
                                        ToastUtils.showLong(msg);
                                    }
                                });
                            }
                        });
                        break;
                    case R.id.tv_edit_class:
                        ClassDetailActivity.start(ctx,classManageBean.getId());
                        break;
                }
            }
        });
    }

    @Override
    public void onSearch(String searchText) {
        // The text is kept for later load-more calls, and the list reloads from the first page.
        this.searchText=searchText;
        getData(false);
    }

    /**
     * nums is an optional page-size override, and only its first element is read. Without it each
     * request asks for PAGE_NUM rows.
     */
    private void getData(boolean isLoadMore,int... nums){
        OkGoStringCallback callback = new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                if (dialogLoading !=null){
                    dialogLoading.dismiss();
                }
                classManageAdapter.loadSuccess(isLoadMore,data);
                // After an enlarged reload, the page counter is rebuilt as if the rows had come
                // PAGE_NUM at a time: nums[0] = 45 gives 45 / 20 + 1 = 3.
                if (!isLoadMore && nums.length > 0) {
                    classManageAdapter.nowPage = nums[0] / PAGE_NUM + 1;
                }

            }

            @Override
            public void onFailed(int code, String msg, String failedData) {
                if (dialogLoading !=null){
                    dialogLoading.dismiss();
                }
                classManageAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        };

        int nowPageSize=nums.length>0?nums[0]:PAGE_NUM;
        // The search request uses searchText and the store id, while the list request uses status
        // instead; both get the same page and size.
        if (isSearch){
            OkGoUtils.getInstance().searchClass(stores_id,searchText,classManageAdapter.getNowPage(isLoadMore),nowPageSize,callback);
        }else {
            OkGoUtils.getInstance().getClassList(stores_id, status,classManageAdapter.getNowPage(isLoadMore),nowPageSize,callback);
        }
    }
}
