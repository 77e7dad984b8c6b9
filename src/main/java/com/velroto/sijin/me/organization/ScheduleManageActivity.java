/*
 * Hosts a three-tab pager of ScheduleManageFragment pages that list students by status, opened in
 * one of two modes chosen by the "schedule_type" extra. In the new-schedule mode every page is
 * built from the course bean and a search entry is shown. In the add mode every page hands picked
 * student ids to one shared listener; after the user confirms, the ids are sent as a JSON array to
 * add them to the class, an "update_class_students" bus event is posted and the screen closes. The
 * screen also closes when a "create_class_success" bus event arrives while it is registered, from
 * onStart until onDestroy.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.base.BaseLazyLoadAdapter;
import com.velroto.sijin.me.organization.fragment.ScheduleManageFragment;
import com.velroto.sijin.me.organization.javabean.ScheduleClassCourseBean;
import com.velroto.sijin.me.organization.javabean.StudentManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonTabLayout;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opens the screen in new-schedule mode; the course bean travels as a Parcelable extra and
     * later supplies the course id and class size in onCreate.
     */
    public static void start(Context context, String stores_id, ScheduleClassCourseBean courseBean) {
        Intent intent = new Intent(context, ScheduleManageActivity.class);
        intent.putExtra("bean", courseBean);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("schedule_type", SCHEDULE_TYPE_NEW);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in add mode for an existing class; a negative maxNumber is clamped to 0
     * (for example -3 becomes 0) before the pages receive it.
     */
    public static void start(Context context, String stores_id, String classId,String course_id, int maxNumber) {
        Intent intent = new Intent(context, ScheduleManageActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("classId", classId);
        intent.putExtra("course_id", course_id);
        intent.putExtra("maxNumber", Math.max(0, maxNumber));
        intent.putExtra("schedule_type", SCHEDULE_TYPE_ADD);
        context.startActivity(intent);
    }

    /**
     * Mode values stored in the "schedule_type" extra; onCreate treats a missing extra as
     * SCHEDULE_TYPE_NEW.
     */
    public static final int SCHEDULE_TYPE_NEW = 1;
    public static final int SCHEDULE_TYPE_ADD = 2;
    private int schedule_type;
    private int maxNumber;//加入班级时需要
    private String stores_id, course_id;
    /**
     * Set only in add mode; it is both the target of the add request and the payload of the update
     * event.
     */
    private String classId;
    /**
     * Set only in new-schedule mode and stays null in add mode, which is why the search entry that
     * passes it on is hidden in that mode.
     */
    private ScheduleClassCourseBean courseBean;
    private ViewPager vpSchedule;
    private CommonTabLayout tabLayout;
    private LinearLayout llSearchLayout;

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onDestroy, so the bus handler below can only run while this
        // screen is alive.
        BusUtils.register(this);
    }

    /**
     * Any class-creation success closes this screen; the store id it carries is not read.
     */
    @BusUtils.Bus(tag = "create_class_success")
    public void onCreateClassSuccess(String stores_id){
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
        setContentView(R.layout.activity_schedule_manage);
        Intent intent = getIntent();
        // Because a missing type means NEW, a caller must supply the "bean" extra in that case,
        // since its id and class size are read from it immediately.
        schedule_type = intent.getIntExtra("schedule_type", SCHEDULE_TYPE_NEW);
        stores_id = intent.getStringExtra("stores_id");
        if (schedule_type == SCHEDULE_TYPE_NEW) {
            courseBean = intent.getParcelableExtra("bean");
            course_id = courseBean.getId();
            maxNumber = courseBean.getCourse_class_number();
        } else {
            course_id = intent.getStringExtra("course_id");
            maxNumber = intent.getIntExtra("maxNumber", 0);
            classId = intent.getStringExtra("classId");
        }
        initView();
        // initView must run first because it assigns llSearchLayout.
        llSearchLayout.setVisibility(schedule_type == SCHEDULE_TYPE_NEW ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        llSearchLayout = findViewById(R.id.ll_search);
        TextView tvSearchText = findViewById(R.id.tv_search_text);
        llSearchLayout.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        vpSchedule = findViewById(R.id.vp_schedule);
        // Tab titles come from status-list indexes 0, 1 and 5, so that list needs at least six
        // entries; they pair by position with the three pages built below.
        ArrayList<String> tabList = new ArrayList<>();
        ArrayList<String> statusList = MyAppUtils.getStudentStatusList();
        tabList.add(statusList.get(0));
        tabList.add(statusList.get(1));
        tabList.add(statusList.get(5));
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (schedule_type == SCHEDULE_TYPE_NEW) {
            fragments.add(ScheduleManageFragment.newInstanceNew(stores_id, courseBean, StudentManageBean.STUDENT_STATUS_ALL));
            fragments.add(ScheduleManageFragment.newInstanceNew(stores_id, courseBean, StudentManageBean.STUDENT_STATUS_WAIT_SCHEDULE));
            fragments.add(ScheduleManageFragment.newInstanceNew(stores_id, courseBean, StudentManageBean.STUDENT_STATUS_WAIT_REPAIR));
        } else {
            // One listener serves all three add-mode pages; an empty selection returns early, so
            // no confirmation dialog with zero students appears.
            OnAddStudentListener onAddStudentListener = new OnAddStudentListener() {
                @Override
                public void onStudentIds(List<String> ids) {
                    if (ids.isEmpty()) return;
                    addStudent(ids);
                }
            };
            ScheduleManageFragment allFragment = ScheduleManageFragment.newInstanceAdd(stores_id, course_id, maxNumber, StudentManageBean.STUDENT_STATUS_ALL);
            ScheduleManageFragment waitScheduleFragment = ScheduleManageFragment.newInstanceAdd(stores_id, course_id, maxNumber, StudentManageBean.STUDENT_STATUS_WAIT_SCHEDULE);
            ScheduleManageFragment waitRepairFragment = ScheduleManageFragment.newInstanceAdd(stores_id, course_id, maxNumber, StudentManageBean.STUDENT_STATUS_WAIT_REPAIR);
            allFragment.setOnAddStudentListener(onAddStudentListener);
            waitScheduleFragment.setOnAddStudentListener(onAddStudentListener);
            waitRepairFragment.setOnAddStudentListener(onAddStudentListener);
            fragments.add(allFragment);
            fragments.add(waitScheduleFragment);
            fragments.add(waitRepairFragment);
        }
        BaseLazyLoadAdapter adapter = new BaseLazyLoadAdapter(fragments, getSupportFragmentManager());
        vpSchedule.setAdapter(adapter);
        setBaseLazyLoadViewPager(vpSchedule);
        // With three pages and a limit of 3, every page stays alive once created, so switching
        // tabs does not rebuild them.
        vpSchedule.setOffscreenPageLimit(3);
        tabLayout.setTabList(tabList);
        tabLayout.attachToViewPager(vpSchedule);
    }

    /**
     * Asks for confirmation with the count, e.g. three ids give "确定加入3位学员?". On confirm a loading
     * dialog covers the request, which sends the ids as one JSON array string such as ["a","b"].
     * Success posts the class id so other screens can refresh, shows the server message and
     * closes; failure only dismisses the loading dialog and shows the message, leaving the user on
     * this screen to try again.
     */
    private void addStudent(final List<String> addList) {
        CommonTipDialog.show(getSupportFragmentManager())
                .setDescText("确定加入" + addList.size() + "位学员?")
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                        OkGoUtils.getInstance().addClassStudent(classId, JSONArray.toJSONString(addList), new OkGoStringCallback() {

                            @Override
                            public void onSuccess(String data, String msg) {
                                dialogLoading.dismiss();
                                BusUtils.post("update_class_students", classId);
                                ToastUtils.showLong(msg);
                                finish();
                            }

                            @Override
                            public void onFailed(int code, String msg, String data) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(msg);
                            }
                        });
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                //搜索
                SearchActivity.start(this, stores_id, courseBean, SearchActivity.SEARCH_SCHEDULE_STUDENT);
                break;
        }
    }

    /**
     * Callback through which the add-mode pages hand the chosen student ids back to this activity.
     */
    public interface OnAddStudentListener {
        void onStudentIds(List<String> ids);
    }
}
