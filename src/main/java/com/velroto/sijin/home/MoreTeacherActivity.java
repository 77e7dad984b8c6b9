/*
 * Lists a store's teachers in a two-column grid with pull-to-refresh and load-more, and opens a
 * teacher's detail screen on tap. initView wires one combined refresh and load-more listener, then
 * builds the adapter and grid. onCreate reads the store id and loads the first page. getData
 * requests 30 teachers per page and passes either the raw response or the failure to the adapter.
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
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.MoreTeacherAdapter;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class MoreTeacherActivity extends BaseActivity {

    private RecyclerView rvMore;
    /**
     * Holds the loaded teachers and gives getData the page number to ask for.
     */
    private MoreTeacherAdapter teacherAdapter;
    /**
     * Store id from the intent, used for the list request and for each detail screen.
     */
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent intent = new Intent(context, MoreTeacherActivity.class);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_teacher);
        initView();
        // The listener is set before this id is read, but it can only fire after onCreate, by
        // which time the id is in place.
        stores_id = getIntent().getStringExtra("stores_id");
        getData(false);
    }

    /**
     * isMore is false for the first load and pull-to-refresh and true for load-more; the adapter
     * maps it to a page number.
     */
    private void getData(boolean isMore) {
        // An empty string is passed as the second argument, and the page size is 30.
        OkGoUtils.getInstance().getTeacherManageList(stores_id, "", teacherAdapter.getNowPage(isMore), 30, new OkGoStringCallback() {
            @Override
            public void onSuccess(String originData, String data) {
                teacherAdapter.loadSuccess(isMore, originData);
            }

            @Override
            public void onFailed(int code, String description, String originData) {
                // A failure only reaches the adapter's loadFailed; no message is shown here.
                teacherAdapter.loadFailed();
            }
        });
    }

    private void initView() {
        SmartRefreshLayout srlTeacher = (SmartRefreshLayout) findViewById(R.id.srl_teacher);
        // A single listener serves both gestures: load-more asks for the next page, refresh starts
        // over.
        srlTeacher.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        rvMore = (RecyclerView) findViewById(R.id.rv_more);
        teacherAdapter = new MoreTeacherAdapter();
        teacherAdapter.attachToRefreshLayout(srlTeacher);
        teacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped teacher's id goes with the store id to the detail screen.
                TeacherManageBean teacher = teacherAdapter.getItem(position);
                TeacherDetailActivity.start(MoreTeacherActivity.this,stores_id,teacher.getId());
            }
        });
        rvMore.setLayoutManager(new GridLayoutManager(this,2));
        rvMore.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions sit in the left column and odd ones in the right, so the inner
                // sides each get sw_5dp and the outer edges get none.
                int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition % 2 == 0) {
                    outRect.right = (int) getResources().getDimension(R.dimen.sw_5dp);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.sw_5dp);
                }
            }
        });
        rvMore.setAdapter(teacherAdapter);
        teacherAdapter.setEmptyView(R.layout.layout_empty_list);

    }
}
