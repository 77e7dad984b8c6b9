/*
 * Shows one store's order list, filtered by a status code, with pull-to-refresh, paging in steps
 * of 20, and an accept-appointment action on each row. getData requests a page through OkGoUtils
 * and passes the raw response to SchoolOrderAdapter, which tracks the page number. Accepting an
 * appointment posts "update_my_order", and each registered instance, this one included, then
 * reloads enough rows to cover what it already shows. Instances created for search skip the lazy
 * load and fetch only when onSearch supplies text.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.me.organization.adapter.SchoolOrderAdapter;
import com.velroto.sijin.me.student.javabean.OrderListBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class SchoolOrderFragment extends BaseLazySearchFragment {

    private View view;
    private SchoolOrderAdapter schoolOrderAdapter;
    /**
     * Status filter passed directly to the order-list request.
     */
    private int status;
    private String stores_id;
    private RecyclerView rvOrder;
    private SmartRefreshLayout srlList;
    /**
     * True only for instances built with the three-argument newInstance. The two-argument version
     * never sets the key, so the value reads false.
     */
    private boolean isSearch;
    /**
     * Null until onSearch runs; after that it is sent with every request, including refreshes and
     * load-more.
     */
    private String searchText;

    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_my_order")
    public void onUpdate(String message) {
        // Reloads at least 20 rows, and otherwise as many as are already shown, so a refresh after
        // an accept does not shrink the list. For example, 47 loaded rows give a page_size of 47.
        getData(false, Math.max(20, schoolOrderAdapter.getData().size()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void lazyLoad() {
        // Search pages wait for onSearch instead of loading an unfiltered list.
        if (isSearch) {
            return;
        }
        getData(false, 20);
    }

    public static SchoolOrderFragment newInstance(String stores_id, int status) {
        SchoolOrderFragment schoolOrderFragment = new SchoolOrderFragment();
        Bundle args = new Bundle();
        args.putString("stores_id", stores_id);
        args.putInt("status", status);
        schoolOrderFragment.setArguments(args);
        return schoolOrderFragment;
    }


    public static SchoolOrderFragment newInstance(String stores_id, int status, boolean isSearch) {
        SchoolOrderFragment schoolOrderFragment = new SchoolOrderFragment();
        Bundle args = new Bundle();
        args.putString("stores_id", stores_id);
        args.putInt("status", status);
        args.putBoolean("isSearch", isSearch);
        schoolOrderFragment.setArguments(args);
        return schoolOrderFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_only_recyclerview, container, false);
        Bundle arguments = getArguments();
        status = arguments.getInt("status");
        stores_id = arguments.getString("stores_id");
        isSearch = arguments.getBoolean("isSearch");
        initViews();
        return view;
    }

    private void initViews() {
        srlList = view.findViewById(R.id.srl_list);
        srlList.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true, 20);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false, 20);
            }
        });
        rvOrder = view.findViewById(R.id.rv_list);
        rvOrder.setLayoutManager(new LinearLayoutManager(ctx));

        schoolOrderAdapter = new SchoolOrderAdapter();
        // Only the accept button is registered for child clicks, so the listener below sees just
        // that id.
        schoolOrderAdapter.addChildClickViewIds(R.id.tv_accept_appointment);
        schoolOrderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_accept_appointment) {
                    CommonTipDialog
                            .show(getChildFragmentManager())
                            .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                            .setDescText("是否接受预约?")
                            .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {
                                    OrderListBean item = schoolOrderAdapter.getItem(position);
                                    // Type 1 is sent when the user confirms with the right button;
                                    // the left button does nothing here.
                                    acceptAppointment(item.getOrder_id(), 1);

                                }
                            });
                }


            }
        });
        schoolOrderAdapter.attachToRefreshLayout(srlList);
        rvOrder.setAdapter(schoolOrderAdapter);
        schoolOrderAdapter.setEmptyView(R.layout.layout_empty_list);


    }

    /**
     * 获取订单列表
     *
     * @param isLoadMore
     * @param page_size
     */
    public void getData(boolean isLoadMore, int page_size) {
        if (!isLoadMore) {
            // A non-paging load first shows the refresh header, after a 200 ms delay.
            srlList.autoRefresh(200);
        }
        // The page number comes from the adapter's counter, chosen according to whether this call
        // appends rows.
        int nowPage = schoolOrderAdapter.getNowPage(isLoadMore);


        OkGoUtils.getInstance().getOrderList(stores_id, status, 1, searchText, nowPage, page_size, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String code) {
                schoolOrderAdapter.loadSuccess(isLoadMore, response);
                if (!isLoadMore) {
                    // After an enlarged reload, the counter is set as if the rows had arrived in
                    // pages of 20. A page_size of 20 gives 2, and a page_size of 47 gives 47/20+1
                    // = 3.
                    schoolOrderAdapter.nowPage = page_size / 20 + 1;
                }
            }

            @Override
            public void onFailed(int code, String msg, String extra) {
                ToastUtils.showLong(msg);
                schoolOrderAdapter.loadFailed();
            }
        });
    }


    public void acceptAppointment(String id, int type) {

        // The loading dialog is dismissed in both callbacks, on success and on failure.
        DialogLoading dialogLoading = DialogLoading.show(getChildFragmentManager());

        OkGoUtils.getInstance().updateAppointmentOrder(stores_id, id, type, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String code) {
                dialogLoading.dismiss();
                // Triggers onUpdate in every registered instance, this one included, so the
                // accepted order shows its new state.
                BusUtils.post("update_my_order", "");
            }

            @Override
            public void onFailed(int code, String msg, String extra) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    @Override
    public void onSearch(String text) {
        // Stored so that later refresh and load-more requests use the same filter.
        searchText = text;
        getData(false, 20);
    }
}
