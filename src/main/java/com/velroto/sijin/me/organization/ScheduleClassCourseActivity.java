/*
 * Lists a store's courses, 20 per page, so a class schedule can be set up for one of them.
 * onCreate builds a pull-to-refresh list whose refresh and load-more gestures both go through
 * getData. The adapter supplies the page number and takes back each response. Tapping a course row
 * opens its detail page, tapping its create-schedule view opens schedule management for that
 * course, and the title bar's right button opens class creation for the store. A
 * "create_class_success" bus event closes this screen.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.CourseDetailActivity;
import com.velroto.sijin.me.organization.adapter.ScheduleClassCourseAdapter;
import com.velroto.sijin.me.organization.javabean.ScheduleClassCourseBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class ScheduleClassCourseActivity extends BaseActivity {

    private RecyclerView rvCourse;
    private ScheduleClassCourseAdapter scheduleClassCourseAdapter;
    private SmartRefreshLayout srlCourse;
    private DialogLoading dialogLoading;
    private TitleBarNormal titleSchedule;
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent i = new Intent(context, ScheduleClassCourseActivity.class);
        i.putExtra("stores_id", stores_id);
        context.startActivity(i);
    }

    /*监听bus　有一门课程新建了班级*/
    @Override
    public void onStart() {
        super.onStart();
        // Registration starts in onStart and ends only in onDestroy, so the screen still gets the
        // event while stopped, for example while the class-creation screen it launched is on top.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "create_class_success")
    public void onCreateClassSuccess(String onCreateClassSuccess) {
        // Closes this list once a class has been created; the event's string payload is not used.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_class_course);

        // The store id from the launch intent is passed on by the title button and the schedule
        // tap, and is sent with every page request.
        stores_id = getIntent().getStringExtra("stores_id");
        titleSchedule = findViewById(R.id.title_schedule);
        titleSchedule.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateOfflineClassActivity.start(ScheduleClassCourseActivity.this,stores_id);
            }
        });
        srlCourse = findViewById(R.id.srl_course);
        rvCourse = findViewById(R.id.rv_course);
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        scheduleClassCourseAdapter = new ScheduleClassCourseAdapter();
        scheduleClassCourseAdapter.attachToRefreshLayout(srlCourse);
        // Only these two child views trigger the listener below. The position indexes the
        // adapter's current data, so the bean read from it is the tapped row.
        scheduleClassCourseAdapter.addChildClickViewIds(R.id.ll_course, R.id.tv_create_schedule);
        scheduleClassCourseAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ScheduleClassCourseBean scheduleClassCourseBean = scheduleClassCourseAdapter.getData().get(position);
                String course_id = scheduleClassCourseBean.getId();
                switch (view.getId()) {
                    case R.id.ll_course:
                        CourseDetailActivity.start(ScheduleClassCourseActivity.this, course_id);
                        break;
                    case R.id.tv_create_schedule:
                        ScheduleManageActivity.start(ScheduleClassCourseActivity.this,stores_id,scheduleClassCourseBean);
                        break;
                }
            }
        });
        rvCourse.setAdapter(scheduleClassCourseAdapter);
        scheduleClassCourseAdapter.setEmptyView(R.layout.layout_empty_list);
        srlCourse.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        // Only the first load shows a dialog; later refresh and load-more callbacks dismiss the
        // same field again.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData(false);
    }

    /**
     * isLoad tells the adapter whether this is a load-more or a refresh. The adapter picks the
     * page number from it and gets the same flag back in loadSuccess, and each request asks for 20
     * rows.
     */
    private void getData(boolean isLoad) {
        OkGoUtils.getInstance().getScheduleCourseList(stores_id, scheduleClassCourseAdapter.
                getNowPage(isLoad), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                scheduleClassCourseAdapter.loadSuccess(isLoad, response);
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                // On failure the server message is shown and the adapter is told through
                // loadFailed, so no rows are taken from this response.
                ToastUtils.showLong(msg);
                scheduleClassCourseAdapter.loadFailed();
            }
        });
    }
}
