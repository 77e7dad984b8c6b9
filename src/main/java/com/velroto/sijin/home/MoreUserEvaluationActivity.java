/*
 * Shows a paged list of user evaluations with pull-to-refresh and load-more. Three start methods
 * set evaluation_type to 3 for a store, 1 for a course or 2 for a teacher, each with the matching
 * id. onCreate reads every extra after initView and loads the first page. Each getData call builds
 * a new callback that feeds the adapter, so success and failure both end in the adapter.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.adapter.CourseEvaluationAdapter;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class MoreUserEvaluationActivity extends BaseActivity {

    /**
     * 1 for course, 2 for teacher, 3 for store, as set by the start methods; a missing extra reads
     * as 1.
     */
    private int evaluationType;
    private String courseId;
    private String stores_id;
    private String teacherId;
    private RecyclerView rvEvaluation;
    private SmartRefreshLayout srlList;
    private CourseEvaluationAdapter evaluationAdapter;
    /**
     * Replaced on each getData call; each instance keeps the isMore of the call that made it.
     */
    private OkGoStringCallback callback;

    /**
     * The int id is stored as a string extra because onCreate reads it with getStringExtra.
     */
    public static void startSchool(Context context, int storesId) {
        Intent intent = new Intent(context, MoreUserEvaluationActivity.class);
        intent.putExtra("stores_id", String.valueOf(storesId));
        intent.putExtra("evaluation_type", 3);
        context.startActivity(intent);
    }

    public static void startCourse(Context context, int courseId) {
        Intent intent = new Intent(context, MoreUserEvaluationActivity.class);
        intent.putExtra("courseId", String.valueOf(courseId));
        intent.putExtra("evaluation_type", 1);
        context.startActivity(intent);
    }

    /**
     * The only start method that sets teacherId, which is the id getData sends.
     */
    public static void startTeacher(Context context, String stores_id, String teacherId) {
        Intent intent = new Intent(context, MoreUserEvaluationActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("evaluation_type", 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_user_evaluation);
        initView();
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        stores_id = intent.getStringExtra("stores_id");
        teacherId = intent.getStringExtra("teacherId");
        // Extras that a given start method did not set come back null here.
        evaluationType = intent.getIntExtra("evaluation_type", 1);
        getData(false);
    }

    private void getData(boolean isMore) {
        callback = new OkGoStringCallback() {
            @Override
            public void onSuccess(String originData, String data) {
                evaluationAdapter.loadSuccess(isMore, originData);
            }

            @Override
            public void onFailed(int code, String description, String originData) {
                evaluationAdapter.loadFailed();
                // Failures also show the server's description to the user.
                ToastUtils.showLong(description);
            }
        };
        // only teacher evaluations are loaded here
        if (evaluationType == 2) {
            // -1 is passed as given, with 20 evaluations per page.
            OkGoUtils.getInstance().getTeacherEvaluationList(teacherId, -1, evaluationAdapter.getNowPage(isMore), 20, callback);
        }
    }

    private void initView() {
        rvEvaluation = (RecyclerView) findViewById(R.id.rv_evaluation);
        srlList = (SmartRefreshLayout) findViewById(R.id.srl_list);
        evaluationAdapter = new CourseEvaluationAdapter();
        rvEvaluation.setLayoutManager(new LinearLayoutManager(this));
        rvEvaluation.setAdapter(evaluationAdapter);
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
        // Attached after the listener is set; the adapter takes the refresh layout it controls.
        evaluationAdapter.attachToRefreshLayout(srlList);
        evaluationAdapter.setEmptyView(R.layout.layout_empty_list);

    }
}
