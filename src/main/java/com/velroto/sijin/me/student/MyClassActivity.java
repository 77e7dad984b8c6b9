/*
 * Shows the signed-in student's classes as a paged list with pull-to-refresh and load-more, and
 * opens a class's sign-in detail when its button is tapped. onCreate builds the views and adapter
 * first, then asks for the first load. The refresh layout's callbacks call getData again. Each
 * response goes back to the adapter, which also supplies the page number for the next request.
 */
package com.velroto.sijin.me.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.StudentSignDetailActivity;
import com.velroto.sijin.me.student.adapter.MyClassAdapter;
import com.velroto.sijin.me.student.javabean.MyClassBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class MyClassActivity extends BaseActivity {

    private RecyclerView rvClass;
    /**
     * Owns the loaded rows and the paging counter. Every request and response passes through it,
     * so it must exist before getData runs.
     */
    private MyClassAdapter myClassAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyClassActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class);
        // initView must come before getData because getData reads myClassAdapter for the page
        // number.
        initView();
        getData(false);
    }

    /**
     * Asks for 20 rows per call. The adapter turns isLoadMore into the page number, so refresh and
     * load-more share this one request path.
     */
    private void getData(boolean isLoadMore) {
        OkGoUtils.getInstance().getMyClass("", 0, myClassAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String decryptStr, String msg) {
                // The same isLoadMore flag is handed back with the response text, so the adapter
                // handles the result in the mode the request was made in.
                myClassAdapter.loadSuccess(isLoadMore, decryptStr);
            }

            @Override
            public void onFailed(int httpCode, String msg, String decryptStr) {
                myClassAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initView() {
        SmartRefreshLayout srlClass = findViewById(R.id.srl_class);
        rvClass = findViewById(R.id.rv_class);

        myClassAdapter = new MyClassAdapter();
        // Only taps on the tv_go_class view inside a row reach the child-click listener below.
        myClassAdapter.addChildClickViewIds(R.id.tv_go_class);
        myClassAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, so the bean is the row whose button was
                // tapped. Its class id and student id are what the detail screen is opened with.
                MyClassBean myClassBean = myClassAdapter.getItem(position);
                StudentSignDetailActivity.start(MyClassActivity.this, myClassBean.getCourses_class_id(), myClassBean.getStudent_id());
            }
        });

        rvClass.setLayoutManager(new LinearLayoutManager(this));
        rvClass.setAdapter(myClassAdapter);

        //空布局
        myClassAdapter.setEmptyView(R.layout.layout_empty_list);
        myClassAdapter.attachToRefreshLayout(srlClass);
        //上下拉刷新
        srlClass.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Both gestures call getData and differ only in the isLoadMore flag.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
    }
}
