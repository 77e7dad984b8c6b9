/*
 * Shows a paged list of reviews, filtered by is_reply, for either a store or a teacher, and opens
 * the reply screen when a review is tapped. The factory used sets stores_id or teacher_id, while
 * getData picks the teacher or store request from UserHelper.isTeacher(). lazyLoad shows a loading
 * dialog and fetches page one, and pull-to-refresh and load-more both call getData. An
 * "update_my_order" bus event reloads every row already shown.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseLazySearchFragment;
import com.velroto.sijin.home.javabean.EvaluationBean;
import com.velroto.sijin.me.organization.ReplyEvaluationActivity;
import com.velroto.sijin.me.organization.adapter.SchoolEvaluationAdapter;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 管理端 - 点评管理
 */
public class EvaluationManageFragment extends BaseLazySearchFragment {


    private int PAGE_NUM = 20;
    private SchoolEvaluationAdapter evaluationAdapter;
    /**
     * Reply filter sent with every list request.
     */
    private int is_reply;
    /**
     * Each factory sets only one of these; the other reads as null.
     */
    private String stores_id, teacher_id;
    private SmartRefreshLayout srlEvaluation;
    private DialogLoading dialogLoading;
    /**
     * Replaced on each getData call, so the field holds only the callback of the latest request.
     */
    private OkGoStringCallback getListCallBack;

    public EvaluationManageFragment() {
    }

    public static EvaluationManageFragment newInstance(String stores_id, int is_reply) {
        Bundle args = new Bundle();
        EvaluationManageFragment fragment = new EvaluationManageFragment();
        args.putInt("is_reply", is_reply);
        args.putString("stores_id", stores_id);
        fragment.setArguments(args);
        return fragment;
    }

    public static EvaluationManageFragment newInstanceTeacher(String teacher_id, int is_reply) {
        Bundle args = new Bundle();
        EvaluationManageFragment fragment = new EvaluationManageFragment();
        args.putInt("is_reply", is_reply);
        args.putString("teacher_id", teacher_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // No search-mode check here, so every instance loads on first view. The explicit PAGE_NUM
        // size makes getData reset the page counter to 20 / 20 + 1 = 2.
        dialogLoading = DialogLoading.show(getChildFragmentManager());
        getData(false, PAGE_NUM);
    }

    /**
     * Reloads all loaded rows in one request, with at least 20 rows. With 50 rows the size is 50
     * and the page counter becomes 50 / 20 + 1 = 3.
     */
    @BusUtils.Bus(tag = "update_my_order")
    public void onOrderUpdate(String onOrderUpdate) {
        getData(false, Math.max(evaluationAdapter.getData().size(), PAGE_NUM));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from the first onStart until onDestroy.
        BusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_only_recyclerview, container, false);
        Bundle arguments = getArguments();
        is_reply = arguments.getInt("is_reply");
        stores_id = arguments.getString("stores_id");
        // A key that the factory did not set reads as null.
        teacher_id = arguments.getString("teacher_id");
        srlEvaluation = view.findViewById(R.id.srl_list);
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(ctx));
        evaluationAdapter = new SchoolEvaluationAdapter();
        rvList.setAdapter(evaluationAdapter);
        srlEvaluation.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        evaluationAdapter.attachToRefreshLayout(srlEvaluation);
        evaluationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the review's own store and order ids, not this fragment's stores_id.
                EvaluationBean item = evaluationAdapter.getItem(position);
                ReplyEvaluationActivity.start(ctx, item.getStores_id(), item.getOrder_id());
            }
        });
        evaluationAdapter.setEmptyView(R.layout.layout_empty_list);

        return view;
    }

    /**
     * pageSize is optional: without it the request uses PAGE_NUM, and with it only the first
     * element is used. The same callback serves whichever request is chosen below.
     */
    private void getData(boolean loadMore, int... pageSize) {

        getListCallBack = new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                evaluationAdapter.loadSuccess(loadMore, result);
                // After a sized refresh the counter is realigned to PAGE_NUM pages; load-more
                // leaves it to the adapter.
                if (!loadMore && pageSize.length > 0) {
                    evaluationAdapter.nowPage = pageSize[0] / PAGE_NUM + 1;
                }
            }

            @Override
            public void onFailed(int errorCode, String msg, String data) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                ToastUtils.showLong(msg);
                evaluationAdapter.loadFailed();
            }
        };
        // The request is chosen by the logged-in role, not by which factory built the fragment. A
        // teacher sends teacher_id, and anyone else sends stores_id.
        if (UserHelper.isTeacher()) {
            OkGoUtils.getInstance().getTeacherEvaluationList(
                    teacher_id, is_reply,
                    evaluationAdapter.getNowPage(loadMore),
                    pageSize.length > 0 ? pageSize[0] : PAGE_NUM,
                    getListCallBack);
        } else {
            OkGoUtils.getInstance().getSchoolEvaluationList(
                    stores_id, is_reply,
                    evaluationAdapter.getNowPage(loadMore),
                    pageSize.length > 0 ? pageSize[0] : PAGE_NUM,
                    getListCallBack);
        }
    }

    @Override
    public void onSearch(String searchText) {

    }
}
