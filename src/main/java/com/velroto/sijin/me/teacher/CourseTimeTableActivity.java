/*
 * Shows a seven-column weekly class timetable, fetched one week at a time by a page offset, in one
 * of three modes: the current user, one given teacher, or a teacher picked from a store's list.
 * onCreate reads the extras written by the three start methods. It either fetches week 0 at once
 * or first loads the store's first teacher and then fetches. getData requests one week for
 * teacher_id and, only on success, stores the new offset, updates the previous-week control, fills
 * the day-header grid and the course grid, and tints each course by its class. The colorIndex/map
 * pair is never reset, so a class keeps one colour across week and teacher changes.
 */
package com.velroto.sijin.me.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.me.student.adapter.MyTodayClassAdapter;
import com.velroto.sijin.me.student.javabean.TodayCourseBean;
import com.velroto.sijin.me.student.javabean.WeekTimeTableBean;
import com.velroto.sijin.me.teacher.adapter.CourseTimeTableAdapter;
import com.velroto.sijin.me.teacher.adapter.CourseTimeTableWeekAdapter;
import com.velroto.sijin.utils.component.CommonListDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 老师课表
 */
public class CourseTimeTableActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mode values carried in the "type" extra; in TYPE_NORMAL no teacher_id extra is put, so
     * teacher_id stays null and is passed to getWeekCourse as is.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SINGLE_TEACHER = 1;
    public static final int TYPE_ALL_TEACHER = 2;
    private RecyclerView rvDay;
    private LinearLayout llLastWeek, llNextWeek;
    private RecyclerView rvTable;
    private TextView tvNowProgress;
    private ImageView ivNowArrow;
    private int type;
    private String stores_id;//门店id
    private String teacher_id;//老师id
    private String teacher_name;//老师名字
    private CourseTimeTableWeekAdapter weekAdapter;
    private CourseTimeTableAdapter courseTimeTableAdapter;
    /**
     * Offset of the week currently shown, 0 being the first; it changes only after a successful
     * load, so a failed request leaves navigation on the last shown week.
     */
    private int week_page = 0;

    public static void startSingleTeacher(Context context, String teacher_id, String teacher_name) {
        Intent intent = new Intent(context, CourseTimeTableActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacher_name", teacher_name);
        intent.putExtra("type", TYPE_SINGLE_TEACHER);
        context.startActivity(intent);
    }

    public static void startAllTeacher(Context context, String stores_id) {
        Intent intent = new Intent(context, CourseTimeTableActivity.class);
        intent.putExtra("type", TYPE_ALL_TEACHER);
        intent.putExtra("stores_id", stores_id);
        context.startActivity(intent);
    }

    public static void startNormal(Context context) {
        Intent intent = new Intent(context, CourseTimeTableActivity.class);
        intent.putExtra("type", TYPE_NORMAL);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_time_table);
        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");
        teacher_id = intent.getStringExtra("teacher_id");
        teacher_name = intent.getStringExtra("teacher_name");
        // A missing "type" extra defaults to 0, which is TYPE_NORMAL.
        type = intent.getIntExtra("type", 0);
        initView();
        if (type == TYPE_NORMAL) {
            getData(0);
        } else if (type == TYPE_SINGLE_TEACHER) {
            tvNowProgress.setText(teacher_name);
            getData(0);
        } else if (type == TYPE_ALL_TEACHER) {
            // In all-teacher mode the label starts as a hint with a dropdown arrow, and the first
            // teacher in the returned list becomes the default selection.
            tvNowProgress.setHint(R.string.plz_choose_teacher);
            ivNowArrow.setVisibility(View.VISIBLE);
            OkGoUtils.getInstance().getTeacherManageList(stores_id, "", 1, 1, new OkGoStringCallback() {
                @Override
                public void onSuccess(String data, String msg) {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    JSONArray list = jsonObject.getJSONArray("list");
                    // An empty list or a failed request still loads week 0, with teacher_id left
                    // as it came from the intent and the hint still showing.
                    if (!list.isEmpty()) {
                        TeacherManageBean teacherManageBean = list.getObject(0, TeacherManageBean.class);
                        teacher_id = teacherManageBean.getId();
                        teacher_name = teacherManageBean.getTeacher_name();
                        tvNowProgress.setText(teacher_name);
                        getData(0);
                    } else {
                        getData(0);
                    }
                }

                @Override
                public void onFailed(int code, String msg, String data) {
                    ToastUtils.showLong(msg);
                    getData(0);
                }
            });
        }

    }

    public void getData(int week_page) {
        OkGoUtils.getInstance().getWeekCourse(week_page, teacher_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // The requested offset is captured by the callback and committed here, so
                // week_page always matches the data on screen.
                CourseTimeTableActivity.this.week_page = week_page;
                // INVISIBLE rather than GONE keeps the control's space; at week 0 it is both
                // hidden and disabled, so the week before the first cannot be requested.
                llLastWeek.setVisibility(CourseTimeTableActivity.this.week_page > 0 ? View.VISIBLE : View.INVISIBLE);
                llLastWeek.setEnabled(CourseTimeTableActivity.this.week_page > 0);
                JSONObject jsonObject = JSONObject.parseObject(data);
                JSONArray list = jsonObject.getJSONArray("list");
                List<Long> weekStringList = new ArrayList<>();
                List<WeekTimeTableBean> weekTimeTableBeanList = new ArrayList<>();
                // Each day is read back as a JSON string and parsed with Gson; day_date goes
                // through Long.valueOf, so a non-numeric date throws NumberFormatException before
                // any adapter is updated.
                for (int i = 0; i < list.size(); i++) {
                    String s = list.getString(i);
                    WeekTimeTableBean weekTimeTableBean = GsonUtils.fromJson(s, WeekTimeTableBean.class);
                    weekStringList.add(Long.valueOf(weekTimeTableBean.getDay_date()));
                    weekTimeTableBeanList.add(weekTimeTableBean);
                }
                weekAdapter.setNewData(weekStringList);
                for (int i = 0; i < weekTimeTableBeanList.size(); i++) {
                    //循环每天
                    WeekTimeTableBean weekTimeTableBean = weekTimeTableBeanList.get(i);
                    List<TodayCourseBean> item_list = weekTimeTableBean.getList();
                    for (int j = 0; j < item_list.size(); j++) {
                        //循环每堂课
                        TodayCourseBean todayCourseBean = item_list.get(j);
                        String courses_class_id = todayCourseBean.getCourses_class_id();
                        // The first time a class id is seen it takes COLOR_ARR[colorIndex %
                        // length] and later sessions of that class reuse it; if COLOR_ARR held 5
                        // colours, the sixth distinct class would wrap back to index 0.
                        if (map.containsKey(courses_class_id)) {
                            //拿到这个班级的颜色
                            Integer integer = map.get(courses_class_id);
                            todayCourseBean.setColorId(integer);
                        } else {
                            //将颜色和班级id绑定
                            int color = MyTodayClassAdapter.COLOR_ARR[colorIndex % MyTodayClassAdapter.COLOR_ARR.length];
                            map.put(courses_class_id, color);
                            todayCourseBean.setColorId(color);
                            colorIndex++;
                        }
                    }
                }
                // Colours are set on the beans before they reach the adapter, so the table is
                // drawn already tinted.
                courseTimeTableAdapter.setNewData(weekTimeTableBeanList);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Shared colour state for all getData calls of this screen, keyed by courses_class_id.
     */
    int colorIndex = 0;
    HashMap<String, Integer> map = new HashMap<>();

    /**
     * Must run before any getData call, since the network callbacks write to these views and
     * adapters; onCreate calls it before the first request.
     */
    private void initView() {
        llLastWeek = findViewById(R.id.ll_last_week);
        llLastWeek.setOnClickListener(this);
        tvNowProgress = findViewById(R.id.tv_now_progress);
        tvNowProgress.setOnClickListener(this);
        ivNowArrow = findViewById(R.id.iv_now_teacher);
        llNextWeek = findViewById(R.id.ll_next_week);
        llNextWeek.setOnClickListener(this);
        rvDay = findViewById(R.id.rv_day);
        rvTable = findViewById(R.id.rv_table);
        // Both grids use 7 spans, so each header cell sits over its day's column in the table.
        rvDay.setLayoutManager(new GridLayoutManager(this, 7));// 设置管理器
        weekAdapter = new CourseTimeTableWeekAdapter();
        rvDay.setAdapter(weekAdapter);
        rvTable.setLayoutManager(new GridLayoutManager(this, 7));// 设置管理器
        courseTimeTableAdapter = new CourseTimeTableAdapter();
        rvTable.setAdapter(courseTimeTableAdapter);
        // week_page is still 0 here, so the previous-week control starts hidden and disabled.
        llLastWeek.setVisibility(week_page > 0 ? View.VISIBLE : View.INVISIBLE);
        llLastWeek.setEnabled(week_page > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_now_progress:
                // The teacher label opens the picker only in all-teacher mode; in the other modes
                // it is display only.
                if (type != TYPE_ALL_TEACHER) return;
                CommonListDialog.newInstanceTeacher(stores_id, teacher_id)
                        .setTeacherListener(new CommonListDialog.OnTeacherChooseListener() {
                            @Override
                            public void onTeacherChoose(TeacherManageBean bean) {
                                teacher_id = bean.getId();
                                tvNowProgress.setText(bean.getTeacher_name());
                                // Choosing a teacher reloads the same week offset, not week 0.
                                getData(week_page);
                            }
                        }).show(getSupportFragmentManager());
                break;
            case R.id.ll_last_week:
                // This repeats the disabled-state check, so a click arriving at week 0 still
                // cannot request offset -1.
                if (week_page <= 0) return;
                getData(week_page - 1);
                break;
            case R.id.ll_next_week:
                // No upper bound: each tap requests the next offset.
                getData(week_page + 1);
                break;
        }
    }
}
