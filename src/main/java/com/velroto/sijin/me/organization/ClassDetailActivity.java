/*
 * Shows the details of one class, loaded by the id passed in the intent. Users who are not
 * teachers can edit the class name, opening date and weekly schedule. Teachers instead get a
 * button that opens the message screen for the class's students. onCreate binds the views, reads
 * the id and calls getData, whose success callback fills the shared bean field and picks the
 * visible controls by role and status. The click handlers and the schedule result read and change
 * that bean, so they rely on a load having succeeded. Saving sends the bean's fields back, posts
 * "update_class" and closes the screen.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ShowScheduleTimeAdapter;
import com.velroto.sijin.me.organization.javabean.ClassDetailBean;
import com.velroto.sijin.me.organization.javabean.ClassStudentBean;
import com.velroto.sijin.me.teacher.ClassSignDetailActivity;
import com.velroto.sijin.me.teacher.TeacherClassStudentListActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonDateDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.NotClickableRecyclerView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

/**
 * 班级管理的班级详情页面
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Class id read from the launching intent in onCreate; getData sends it on every load,
     * including reloads triggered by the bus.
     */
    private String courses_class_id;
    private TitleBarNormal titleClassDetail;
    private CommonItemNew itemSchoolName, itemTeacherName, itemClassOpenTime,
            itemClassSign, itemStudentList, itemClassSize, itemClassStatus, itemCourseName;
    private ImageView ivClassTime;
    private NotClickableRecyclerView rvTime;
    private EditText etClassName;
    private TextView tvSave, tvSendNotify;
    private NestedScrollView svContainer;
    private LinearLayout llClassTime;
    private ShowScheduleTimeAdapter timeAdapter;//展示上课时间的adapter
    public static final int REQUEST_CODE_CLASS_TIME = 1000;//获取上课时间
    /**
     * Last parsed server response, replaced on each successful getData and null before the first
     * one; local edits to the start time and schedule are written into it so tv_save can send
     * them.
     */
    private ClassDetailBean bean;
    /**
     * Loading dialog created for the first load only; later reloads dismiss this same instance
     * again.
     */
    private DialogLoading dialogLoading;

    /**
     * Puts the class id under the same extra key that onCreate reads back.
     */
    public static void start(Context context, String courses_class_id) {
        Intent starter = new Intent(context, ClassDetailActivity.class);
        starter.putExtra("courses_class_id", courses_class_id);
        context.startActivity(starter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes this screen's Bus-annotated methods; the matching unregister happens in
        // onDestroy.
        BusUtils.register(this);
    }

    /**
     * Reloads only when the message is the id of the class already shown, so events for other
     * classes are ignored.
     */
    @BusUtils.Bus(tag = "update_class_students")
    public void onStudentChange(String msg) {
        //学员状态有所变化 刷新
        if (TextUtils.equals(msg, bean.getId())) {
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        initView();
        // Read after the views are bound and before getData, which sends this id.
        courses_class_id = getIntent().getStringExtra("courses_class_id");
        // Shown before the request; both getData callbacks dismiss it.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData();
    }

    /**
     * Fetches the class by courses_class_id, then sets control visibility by role and status and
     * fills every item from the parsed bean.
     */
    private void getData() {
        OkGoUtils.getInstance().getClassInfo(courses_class_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String msg, String response) {
                // The content container is made visible here, once a response has arrived.
                svContainer.setVisibility(View.VISIBLE);
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                bean = GsonUtils.fromJson(msg, ClassDetailBean.class);
                // Teachers get a read-only page: no save button, no date arrow, disabled date item
                // and name field, and no time icon, but the notify button is shown.
                if (UserHelper.isTeacher()) {
                    tvSave.setVisibility(View.GONE);
                    tvSendNotify.setVisibility(View.VISIBLE);
                    itemClassOpenTime.setHasArrow(false);
                    itemClassOpenTime.setEnabled(false);
                    etClassName.setEnabled(false);
                    ivClassTime.setVisibility(View.GONE);
                } else {
                    tvSendNotify.setVisibility(View.GONE);
                    // For non-teachers, statuses 1 and 2 keep the save button; any other status
                    // hides save and the time icon, leaving only read-only fields.
                    if (bean.getStatus() == 1) {
                        //待开课状况下
                        itemClassOpenTime.setHasArrow(true);
                        tvSave.setVisibility(View.VISIBLE);
                    } else if (bean.getStatus() == 2) {
                        //进行中的状况下
                        itemClassOpenTime.setHasArrow(false);
                        tvSave.setVisibility(View.VISIBLE);
                    } else {
                        itemClassOpenTime.setHasArrow(false);
                        ivClassTime.setVisibility(View.GONE);
                        tvSave.setVisibility(View.GONE);
                    }
                }
                // The sign-in item appears only after at least one session has been held, e.g.
                // now_progress 3 shows it and 0 hides it.
                if (bean.getNow_progress() > 0) {
                    itemClassSign.setVisibility(View.VISIBLE);
                } else {
                    itemClassSign.setVisibility(View.GONE);
                }
                itemSchoolName.setDetail(bean.getStores_name());
                itemTeacherName.setDetail(bean.getTeacher_name());
                etClassName.setText(bean.getName());
                // Shows enrolled over capacity, e.g. nums 12 and limit_nums 20 give "12/20人".
                itemClassSize.setDetail(bean.getNums() + "/" + bean.getLimit_nums() + "人");
                // Status is used as an index into getClassStatusList, the same list
                // ClassManageActivity uses for its tabs; e.g. progress 4 of 10 gives "4/10节"
                // followed by the label at that index.
                itemClassStatus.setDetail(bean.getNow_progress() + "/" + bean.getTotal_progress() + "节" + "    " + MyAppUtils.getClassStatusList().get(bean.getStatus()));
                itemCourseName.setDetail(bean.getStores_courses_name());
                // The adapter turns the schedule string into the rows shown in rvTime.
                timeAdapter.timeStrToList(bean.getClasses_date());
                //显示预计开课时间
                if (bean.getStart_time() <= 0) {
                    itemClassOpenTime.setDetail("");
                } else {
                    itemClassOpenTime.setDetail(TimeUtils.millis2String(bean.getStart_time() * 1000, "yyyy-MM-dd"));
                }
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                // On failure only the dialog is dismissed and the message shown; the content
                // area's visibility is not changed here.
                if (dialogLoading != null) {
                    dialogLoading.dismiss();
                }
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Binds every view and makes this activity the click handler for the date, sign-in, student
     * list, schedule, save and notify views, then sets up the schedule list.
     */
    private void initView() {
        titleClassDetail = (TitleBarNormal) findViewById(R.id.title_class_detail);
        itemSchoolName = (CommonItemNew) findViewById(R.id.item_school_name);
        etClassName = (EditText) findViewById(R.id.et_class_name);
        itemClassSize = (CommonItemNew) findViewById(R.id.item_class_size);
        itemClassStatus = (CommonItemNew) findViewById(R.id.item_class_status);
        itemCourseName = (CommonItemNew) findViewById(R.id.item_course_name);
        itemTeacherName = (CommonItemNew) findViewById(R.id.item_teacher_name);
        itemClassOpenTime = (CommonItemNew) findViewById(R.id.item_class_open_time);
        itemClassOpenTime.setOnClickListener(this);
        itemClassSign = (CommonItemNew) findViewById(R.id.item_class_sign);
        itemClassSign.setOnClickListener(this);
        itemStudentList = (CommonItemNew) findViewById(R.id.item_student_list);
        itemStudentList.setOnClickListener(this);
        ivClassTime = (ImageView) findViewById(R.id.iv_class_time);
        rvTime = (NotClickableRecyclerView) findViewById(R.id.rv_time);
        llClassTime = (LinearLayout) findViewById(R.id.ll_class_time);
        llClassTime.setOnClickListener(this);
        svContainer = (NestedScrollView) findViewById(R.id.sv_container);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        tvSendNotify = (TextView) findViewById(R.id.tv_send_notify);
        tvSendNotify.setOnClickListener(this);

        rvTime.setLayoutManager(new LinearLayoutManager(this));
        timeAdapter = new ShowScheduleTimeAdapter(this);
        rvTime.setAdapter(timeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_class_open_time:
                // Gated by canEdit, so only status 1 or lower, for non-teachers with loaded data,
                // can change the date.
                if (!canEdit()) {
                    return;
                }
                CommonDateDialog dialog;
                // Without a date, the dialog starts at the current time in seconds; otherwise it
                // starts from the stored date formatted as yyyy-MM-dd.
                if (bean.getStart_time() <= 0) {
                    dialog = CommonDateDialog.newInstance(System.currentTimeMillis() / 1000);
                } else {
                    //yyyy-MM-dd
                    dialog = CommonDateDialog.newInstance(TimeUtils.millis2String(bean.getStart_time() * 1000, "yyyy-MM-dd"));
                }

                dialog.setTitle("选择开课日期").setOptionsSelectChangeListener(new CommonDateDialog.OnOptionsSelectChangeListener() {
                    @Override
                    public void onTimeSelect(long timestamp) {
                        // The picked timestamp, in seconds, is stored only in bean; it reaches the
                        // server only when tv_save is clicked.
                        bean.setStart_time(timestamp);
                        itemClassOpenTime.setDetail(TimeUtils.millis2String(timestamp * 1000, "yyyy-MM-dd"));
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.item_student_list:
                // Teachers open their own student list with the can_operation flag; other users
                // get the whole bean serialized to JSON by fastjson.
                if (UserHelper.isTeacher()) {
                    TeacherClassStudentListActivity.start(ClassDetailActivity.this, bean.getId(), bean.getCan_operation());
                } else {
                    //学员列表
                    ClassStudentActivity.start(ClassDetailActivity.this, JSONObject.toJSONString(bean));
                }
                break;
            case R.id.item_class_sign:
                //签到详情页面
                ClassSignDetailActivity.start(this, bean.getId(), bean.getNow_progress());
                break;
            case R.id.ll_class_time:
                //修改上课时间
                if (bean == null || bean.getStatus() == 3 || UserHelper.isTeacher()) { //老师是不允许进行操作的
                    return;
                }
                // The chosen schedule comes back through onActivitySuccessResult under
                // REQUEST_CODE_CLASS_TIME.
                ScheduleTimeActivity.start(this, REQUEST_CODE_CLASS_TIME, bean.getCourse_min(), bean.getClasses_date());
                break;
            case R.id.tv_save:
                //保存班级信息
                String className = etClassName.getText().toString().trim();
                if (TextUtils.isEmpty(className)) {
                    ToastUtils.showLong(R.string.plz_input_class_name);
                    return;
                }
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                // Sends the current bean values together with the typed name, so locally edited
                // start time and schedule are saved here; the server's response text is shown on
                // success.
                OkGoUtils.getInstance().editClass(bean.getStores_id(), bean.getId(), className, bean.getTeacher_id(), bean.getClasses_date(), bean.getStart_time(), new OkGoStringCallback() {

                    @Override
                    public void onSuccess(String msg, String response) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(response);
                        // Broadcasts "update_class" with an empty message so listeners can
                        // refresh, then closes this screen.
                        BusUtils.post("update_class", "");
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg, String response) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                    }
                });
                break;
            case R.id.tv_send_notify:
                //发送消息通知
                sendMessage();
                break;
        }
    }

    /**
     * Fetches the class's student list, joins the student ids, and opens the teacher message
     * screen with the class details, the student count and the id string.
     */
    private void sendMessage() {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        //先查询这个班级的学生有多少，进入发送消息界面
        //获取班级的学生数
        OkGoUtils.getInstance().getClassStudentList(bean.getId(), new OkGoStringCallback() {
            @Override
            public void onSuccess(String msg, String response) {
                dialogLoading.dismiss();
                JSONObject json = JSONObject.parseObject(msg);
                json.getIntValue("total");
                List<ClassStudentBean> list = json.getJSONArray("list").toJavaList(ClassStudentBean.class);
                StringBuilder members = new StringBuilder();
                int size = 0;
                // Joins the ids with commas and no trailing comma, e.g. ids 5, 8, 9 give "5,8,9"
                // with size 3; size always ends equal to list.size().
                for (int i = 0; i < list.size(); i++) {
                    members.append(list.get(i).getId());
                    if (i < list.size() - 1) {
                        members.append(",");
                    }
                    size++;
                }
                // An empty class stops here with a toast instead of opening the message screen.
                if (size <= 0) {
                    ToastUtils.showLong("班级没有学员");
                    return;
                }
                SendMessageActivity.startTeacher(ClassDetailActivity.this,
                        bean.getStores_id(),
                        bean.getId(),
                        bean.getStores_name(),
                        bean.getStores_courses_name(),
                        bean.getTeacher_nick_name(),
                        bean.getTeacher_image(),
                        bean.getName(),
                        size,
                        members.toString());
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });


    }


    /**
     * True only when data has loaded, status is 1 or lower, and the user is not a teacher; e.g.
     * status 2 returns false.
     */
    public boolean canEdit() {
        return bean != null && bean.getStatus() <= 1 && !UserHelper.isTeacher();
    }

    /**
     * Stores the returned schedule string in bean and redraws the list; nothing is sent to the
     * server until tv_save.
     */
    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        super.onActivitySuccessResult(requestCode, data);
        if (requestCode == REQUEST_CODE_CLASS_TIME) {
            //上课时间
            String timeStr = data.getStringExtra("timeStr");
            bean.setClasses_date(timeStr);
            timeAdapter.timeStrToList(timeStr);
        }

    }
}
