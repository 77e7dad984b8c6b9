/*
 * Lists a store's star students in a two-column grid with pull-to-refresh and load-more, and opens
 * a student's detail screen on tap. initView builds the adapter and wires the refresh layout
 * first. onCreate then reads the store id and loads the first page. Refresh and load-more both go
 * through getData, which requests 30 students per page. It passes either the raw response or the
 * failure to the adapter.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.MoreStudentAdapter;
import com.velroto.sijin.home.javabean.StarStudentBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class MoreStudentActivity extends BaseActivity {

    private RecyclerView rvMore;

    /**
     * Holds the loaded students and supplies the page number for each request.
     */
    private MoreStudentAdapter studentAdapter;

    /**
     * Store id from the intent, used for the list request and for the detail screen.
     */
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, MoreStudentActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_student);
        initView();
        // The id is read before the first request, the earliest point that needs it; the listeners
        // set in initView only fire later.
        stores_id = getIntent().getStringExtra("stores_id");
        getData(false);
    }


    /**
     * isMore is false for the first load and pull-to-refresh and true for load-more; the adapter
     * turns it into the page number, and 30 is the page size.
     */
    private void getData(boolean isMore) {
        OkGoUtils.getInstance().getStarStudentList(stores_id, studentAdapter.getNowPage(isMore), 30, new OkGoStringCallback() {
            @Override
            public void onSuccess(String originData, String data) {
                studentAdapter.loadSuccess(isMore, originData);
            }

            @Override
            public void onFailed(int code, String description, String originData) {
                // A failure only reaches the adapter's loadFailed; no message is shown to the
                // user.
                studentAdapter.loadFailed();
            }
        });
    }

    private void initView() {
        SmartRefreshLayout srlStudent = (SmartRefreshLayout) findViewById(R.id.srl_student);
        rvMore = (RecyclerView) findViewById(R.id.rv_more);
        studentAdapter = new MoreStudentAdapter();
        studentAdapter.attachToRefreshLayout(srlStudent);
        srlStudent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        srlStudent.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        studentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped student's id goes with the store id to the detail screen.
                StarStudentBean starStudentBean = studentAdapter.getItem(position);
                StudentDetailActivity.start(MoreStudentActivity.this,stores_id,starStudentBean.getId());
            }
        });
        rvMore.setLayoutManager(new GridLayoutManager(this, 2));
        rvMore.setAdapter(studentAdapter);
        rvMore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // In a two-span grid even positions are the left column and odd the right, so
                // position 4 gets a right inset and position 5 a left one; together they leave
                // twice sw_5dp between the columns and nothing at the outer edges.
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition % 2 == 0) {
                    outRect.right = (int) getResources().getDimension(R.dimen.sw_5dp);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.sw_5dp);
                }
            }
        });
        // Shown when the adapter has no students, including after an empty first page.
        studentAdapter.setEmptyView(R.layout.layout_empty_list);

    }
}
