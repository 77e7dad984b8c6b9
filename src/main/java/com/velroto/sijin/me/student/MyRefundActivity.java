/*
 * Lists refund records in pages for one of two users: a student, or a non-student viewing the
 * campus passed in through startSchool. A student can confirm a refund from a row, which posts
 * "update_my_order". This activity subscribes to that tag and to "pay_result", so its own
 * confirmations and successful payments both reload the list. Event reloads fetch at least as many
 * rows as are shown and then reset the adapter's page counter, while gestures page by 20.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.SchoolDetailActivity;
import com.velroto.sijin.me.student.adapter.MyRefundAdapter;
import com.velroto.sijin.me.student.javabean.RefundListBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class MyRefundActivity extends BaseActivity {

    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private MyRefundAdapter refundAdapter;
    /**
     * Campus id from the launching intent. It is null when the screen is opened through start, and
     * getData sends it only for non-students.
     */
    private String stores_id;

    /**
     * Launch used for a campus view; the stores_id extra is read back in onCreate.
     */
    public static void startSchool(Context context, String stores_id) {
        Intent starter = new Intent(context, MyRefundActivity.class);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyRefundActivity.class);
        context.startActivity(starter);
    }


    /**
     * Reloads with pageSize = max(shown rows, 20) so rows already loaded stay in the list after
     * the refresh. For example, 7 rows still fetch 20.
     */
    @BusUtils.Bus(tag = "update_my_order")
    public void onOrderUpdate(String order_id) {
        getData(false, Math.max(refundAdapter.getData().size(),20));
    }

    @BusUtils.Bus(tag = "pay_result")
    public void onPayResult(boolean isSuccess) {
        if (isSuccess) {
            getData(false, Math.max(refundAdapter.getData().size(),20));
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_refund);

        // Read before initView and getData so the first request already has it.
        stores_id = getIntent().getStringExtra("stores_id");

        initView();
        srlList.autoRefresh(200);
        getData(false, 20);
    }

    private void initView() {
        rvList = findViewById(R.id.rv_list);
        srlList = findViewById(R.id.srl_list);


        refundAdapter = new MyRefundAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(refundAdapter);

        //快速关系RecycleView和SmartRefreshLayout
        refundAdapter.attachToRefreshLayout(srlList);
        //空布局
        refundAdapter.setEmptyView(R.layout.layout_empty_list);
        //上下拉回调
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


        // Two row views report clicks, the campus block and the confirm button, and the switch
        // below tells them apart by view id.
        refundAdapter.addChildClickViewIds(R.id.ll_school, R.id.tv_confirm);
        refundAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RefundListBean item = refundAdapter.getItem(position);

                // These values come from the tapped row. This local stores_id shadows the field of
                // the same name, which only getData reads.
                String stores_id = item
                        .getStores_id();
                String order_id = item
                        .getOrder_id();
                String refund_amount = item.getRefund_amount();

                int id = view.getId();
                switch (id) {

                    case R.id.ll_school:
                        SchoolDetailActivity.start(MyRefundActivity.this, stores_id);
                        break;

                    case R.id.tv_confirm:
                        // Students confirm in place through studentReply. Other users go to
                        // RefundDetailActivity with the campus and order ids.
                        if (UserHelper.isStudent()) {
                            studentReply(stores_id, order_id, refund_amount);
                        } else {
                            RefundDetailActivity.start(MyRefundActivity.this, stores_id, order_id);
                        }
                        break;


                }
            }
        });


        //空布局
        refundAdapter.setEmptyView(R.layout.layout_empty_list);
    }

    /**
     * Shows a loading dialog and sends the reply with an empty third argument and the fixed value
     * 2. The dialog is dismissed on both success and failure.
     */
    private void studentReply(String stores_id, String order_id, String refund_amount) {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().studentReplyRefund(stores_id, order_id, "", refund_amount, 2, new OkGoStringCallback() {
            @Override
            public void onSuccess(String decryptStr, String msg) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
                // Posting update_my_order reaches this activity's own onOrderUpdate and any other
                // subscriber, which is how the list refreshes after a confirmation.
                BusUtils.post("update_my_order", order_id);

            }

            @Override
            public void onFailed(int httpCode, String msg, String decryptStr) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }


    private void getData(boolean isLoadMore, int pageSize) {
        // Students query with admin_type 0 and an empty campus id. Everyone else uses admin_type 1
        // and the campus id from the intent.
        int admin_type = UserHelper.isStudent() ? 0 : 1;
        String stores_id1 = UserHelper.isStudent() ? "" : stores_id;
        OkGoUtils.getInstance().getRefundList(stores_id1, admin_type, "", refundAdapter.getNowPage(isLoadMore), pageSize,
                new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String decryptStr, String msg) {
                        refundAdapter.loadSuccess(isLoadMore, decryptStr);
                        // Keeps the page counter in step with an enlarged reload. pageSize 60 sets
                        // nowPage to 60 / 20 + 1 = 4, and pageSize 20 sets it to 2.
                        if (!isLoadMore) {
                            refundAdapter.nowPage = pageSize / 20 + 1;
                        }
                    }

                    @Override
                    public void onFailed(int httpCode, String msg, String decryptStr) {
                        refundAdapter.loadFailed();
                        ToastUtils.showLong(msg);
                    }
                });
    }
}
