/*
 * Shows a paged list of the student's orders for one status, optionally driven by search text,
 * with row actions to review, pay or delete. getData sends the status, search text, page and size
 * to getOrderList and hands the reply to the adapter. Refresh, load-more, the first load, search
 * and two sticky bus events all lead to getData. A deleted order or a successful payment reloads
 * the list, refetching at least as many rows as are already shown.
 */
package com.velroto.sijin.me.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.base.BasePayActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.student.EditEvaluationActivity;
import com.velroto.sijin.me.student.adapter.MyOrderAdapter;
import com.velroto.sijin.me.student.component.DialogPayOrder;
import com.velroto.sijin.me.student.javabean.OrderListBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class MyOrderFragment extends BaseLazySearchFragment {
    /**
     * Order status filter. It is read from the arguments in onCreateView and passed on every list
     * request.
     */
    private int status;
    /**
     * False when the one-argument factory is used, because Bundle.getBoolean returns false for a
     * missing key.
     */
    private boolean isSearch;
    private int PAGE_NUM = 20;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Null until onSearch sets it; it is passed as is with each request.
     */
    private String searchText;
    /**
     * Created by onSearch and dismissed when a list request finishes, whether it succeeds or
     * fails.
     */
    private DialogLoading dialogLoading;

    public static MyOrderFragment newInstance(int status, boolean isSearch) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putBoolean("isSearch", isSearch);

        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MyOrderFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);

        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens after onCreateView, so myOrderAdapter exists when a sticky event is
        // delivered on registering.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_my_order", sticky = true)
    public void onUpdate(String msg) {
        LogUtils.eTag("MyOrderFragment", "onUpdate===界面更新了");
        // Refetches from the first page with a size large enough to cover every row already shown,
        // so the user keeps their place. For example, 45 loaded rows give a 45-row request instead
        // of 20. The msg payload, which is an order id when the delete action posts it, is
        // ignored.
        getData(false, Math.max(PAGE_NUM, myOrderAdapter.getData().size()));
    }

    @BusUtils.Bus(tag = "pay_result", sticky = true)
    public void onPayResult(boolean isSuccess) {
        if (isSuccess) {
            // Only a successful payment reloads the list; a failed one leaves it as it is.
            getData(false, Math.max(PAGE_NUM, myOrderAdapter.getData().size()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    public MyOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Needs non-null arguments; both factories set them.
        status = arguments.getInt("status");
        isSearch = arguments.getBoolean("isSearch");
        View view = inflater.inflate(R.layout.fragment_only_recyclerview, container, false);
        SmartRefreshLayout srlList = (SmartRefreshLayout) view.findViewById(R.id.srl_list);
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
        myOrderAdapter = new MyOrderAdapter();
        myOrderAdapter.attachToRefreshLayout(srlList);
        myOrderAdapter.addChildClickViewIds(R.id.tv_evaluation, R.id.tv_go_pay, R.id.tv_delete_order);
        myOrderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both ids are captured here and used later by the dialog callbacks.
                OrderListBean orderListBean = myOrderAdapter.getItem(position);
                String order_id = orderListBean.getOrder_id();
                String stores_id = orderListBean.getStores_id();
                switch (view.getId()) {
                    case R.id.tv_school_name:
                        //跳转学校详情
                        SchoolDetailActivity.start(ctx, stores_id);
                        break;
                    case R.id.tv_evaluation:
                        //评价
                        EditEvaluationActivity.start(ctx, stores_id, order_id, orderListBean.getStores_name(), orderListBean.getCourses_name(), orderListBean.getTeacher_name(), orderListBean.getCourses_image_url(), orderListBean.getPay_amount());
                        break;
                    case R.id.tv_go_pay:
                        // The host context must be a BasePayActivity, or the cast in onPay throws
                        // a ClassCastException.
                        DialogPayOrder.show(getChildFragmentManager()).setListener(new DialogPayOrder.OnPayChooseListener() {
                            @Override
                            public void onPay(int payType) {
                                ((BasePayActivity) ctx).startPay(payType, stores_id, order_id, BasePayActivity.PAY_ORDER_TYPE_NORMAL);
                            }
                        });
                        break;
                    case R.id.tv_delete_order:
                        // Deletion runs only from the right button; the left button's handler is
                        // empty.
                        CommonTipDialog.show(getChildFragmentManager()).setTitle(getString(R.string.delete_order)).setDescText("确定删除订单?").setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                OkGoUtils.getInstance().deleteOrder(stores_id, order_id, new OkGoStringCallback() {
                                    @Override
                                    public void onSuccess(String data, String msg) {
                                        ToastUtils.showLong(msg);
                                        // Posts the update tag instead of removing the row itself,
                                        // so every subscriber to that tag, this fragment included,
                                        // reloads its list.
                                        BusUtils.post("update_my_order", order_id);
                                    }

                                    @Override
                                    public void onFailed(int code, String msg, String data) {
                                        ToastUtils.showLong(msg);
                                    }
                                });
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
                        break;
                }
            }
        });
        rvList.setAdapter(myOrderAdapter);
        myOrderAdapter.setEmptyView(R.layout.layout_empty_list);
        return view;
    }

    public void getData(boolean isLoadMore, int pageSize) {
        // The empty string and the 0 are fixed arguments to getOrderList. The page number comes
        // from the adapter according to isLoadMore.
        OkGoUtils.getInstance().getOrderList("", status, 0, searchText, myOrderAdapter.getNowPage(isLoadMore), pageSize, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // dialogLoading is only set by onSearch, so until a search has run this check is
                // skipped.
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                myOrderAdapter.loadSuccess(isLoadMore, data);
                if (!isLoadMore) {
                    // After a refresh, the page counter is set from the request size by integer
                    // division, overriding whatever loadSuccess set. A 20-row refresh gives
                    // 20/20+1 = 2, and a 45-row refresh gives 45/20+1 = 3.
                    myOrderAdapter.nowPage = pageSize / PAGE_NUM + 1;
                }
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                myOrderAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // A search-mode instance loads nothing until onSearch supplies text.
        if (isSearch) {
            return;
        }
        getData(false, PAGE_NUM);
    }

    @Override
    public void onSearch(String searchText) {
        this.searchText = searchText;
        // The loading dialog is shown only for searches and is closed by getData's callbacks.
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false, PAGE_NUM);
    }
}
