/*
 * Lists the students of one store in a pull-to-refresh list, fetching pages of 20 through
 * OkGoUtils and handing them to StudentManageAdapter, which also keeps the paging and
 * edit/selection state. The store id and name come from the Intent and scope every request, while
 * teacher_id and status hold the current filter and go out with each page request. The filter
 * dialog, the refresh and load-more listener and the "update_student" bus event all lead into
 * getData, where a non-load-more call starts again from the first page. Send-message and delete
 * both act on the rows marked chosen in the adapter's data.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.StudentManageAdapter;
import com.velroto.sijin.me.organization.dialog.DialogStudentManageFilter;
import com.velroto.sijin.me.organization.javabean.StudentManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonSearchLayout;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentManageActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarNormal titleStudentManage;
    private LinearLayout llSearchLayout;
    private CommonSearchLayout searchLayout;
    private LinearLayout llStudentFilter;
    private TextView tvFilterTeacher;
    private TextView tvFilterStatus;
    private LinearLayout llTeacher;
    private LinearLayout llStatus;
    private SmartRefreshLayout srlStudent;
    private RecyclerView rvStudent;
    private LinearLayout llBottom;
    private TextView tvSendMessage;
    private TextView tvDelete;

    private StudentManageAdapter studentManageAdapter;
    private DialogLoading dialogLoading;
    /**
     * Read once from the Intent in onCreate, then passed to the list request, the filter dialog
     * and the add, search and message screens.
     */
    private String stores_id;
    private String stores_name;
    /**
     * Current status filter; it also indexes MyAppUtils.getStudentStatusList() when the filter
     * label is shown, so it must stay inside that list. The value 0 and the empty teacher_id are
     * what the first request sends before any filter is picked.
     */
    private int status = 0;
    private String teacher_id = "";

    /**
     * onCreate reads the extras back under these same keys.
     */
    public static void start(Context context, String stores_id, String stores_name) {
        Intent intent = new Intent(context, StudentManageActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("stores_name", stores_name);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // While registered, any post tagged update_student reloads the list; the matching
        // unregister is in onDestroy.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "update_student")
    public void onUpdateStudent(String id) {
        // The posted id is ignored, so any student update reloads the list from the first page,
        // without showing the loading dialog again.
        getData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_manage);

        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");
        stores_name = intent.getStringExtra("stores_name");

        initView();

        // The dialog is kept in a field so the first getData callback, on success or failure, can
        // dismiss it.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData(false);
    }

    private void initView() {
        titleStudentManage = findViewById(R.id.title_student_manage);
        titleStudentManage.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty student id together with this store id; the detail screen calls
                // the same method with a student id and an empty store id.
                AddStudentActivity.start(StudentManageActivity.this, "", stores_id);
            }
        });

        llSearchLayout = findViewById(R.id.ll_search);
        TextView tvSearchText = findViewById(R.id.tv_search_text);
        llSearchLayout.setOnClickListener(this);

        llStudentFilter = findViewById(R.id.ll_student_filter);
        tvFilterTeacher = findViewById(R.id.tv_filter_teacher);
        tvFilterStatus = findViewById(R.id.tv_filter_status);
        llTeacher = findViewById(R.id.ll_teacher);
        llTeacher.setOnClickListener(this);
        llStatus = findViewById(R.id.ll_status);
        llStatus.setOnClickListener(this);

        srlStudent = findViewById(R.id.srl_student);
        rvStudent = findViewById(R.id.rv_student);
        llBottom = findViewById(R.id.ll_bottom);
        tvSendMessage = findViewById(R.id.tv_send_message);
        tvSendMessage.setOnClickListener(this);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        rvStudent.setLayoutManager(new LinearLayoutManager(this));
        studentManageAdapter = new StudentManageAdapter();
        rvStudent.setAdapter(studentManageAdapter);
        // addfooter
        View footerView = View.inflate(this, R.layout.footer_teacher_manage, null);
        studentManageAdapter.addFooterView(footerView);

        // The refresh layout, title bar and bottom bar are handed to the adapter, so it can act on
        // them when a load ends or when edit mode is in use.
        studentManageAdapter.attachToRefreshLayout(srlStudent);
        studentManageAdapter.attachToEditLayouts(titleStudentManage, llBottom);
        studentManageAdapter.setEmptyView(R.layout.layout_empty_list);
        // Pulling down calls getData(false) to reload from the first page, and pulling up calls
        // getData(true) for the next page, with the adapter choosing the page number through
        // getNowPage.
        srlStudent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id handled here was given this listener in initView; the title bar's right button
        // has its own listener.
        switch (v.getId()) {
            case R.id.ll_search:
                SearchStudentActivity.start(this, stores_id, stores_name);
                break;
            case R.id.ll_teacher:
                showFilterDialog(0);
                break;
            case R.id.ll_status:
                showFilterDialog(1);
                break;
            case R.id.tv_delete:
                deleteStudent();
                break;
            case R.id.tv_send_message:
                sendMessage();
                break;
        }
    }

    private void sendMessage() {
        // Joins the ids of the chosen rows with commas. For example, chosen ids 7 and 12 give
        // "7,12" and a count of 2, because a comma goes only before the second and later ids.
        StringBuilder sb = new StringBuilder();
        List<StudentManageBean> datas = studentManageAdapter.getData();
        int count = 0;
        for (int i = 0; i < datas.size(); i++) {
            StudentManageBean bean = datas.get(i);
            if (bean.isChoose()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean.getId());
                count++;
            }
        }
        // If no row is chosen, a toast is shown and no screen opens.
        if (count <= 0) {
            ToastUtils.showLong("请选择学员");
            return;
        }
        SendMessageActivity.startSchool(this, this.stores_id, this.stores_name, count, sb.toString());

    }

    /**
     * state picks the tab the dialog opens on: 0 from the teacher bar, 1 from the status bar.
     */
    private void showFilterDialog(int state) {
        int[] location = new int[2];
        // The filter bar's on-screen y is passed so the dialog can be placed against it. The
        // current teacher_id and status are passed so the dialog starts from the active filter.
        llStudentFilter.getLocationOnScreen(location);
        DialogStudentManageFilter.newInstance(location[1], state, stores_id, teacher_id, status)
                .setListener(new DialogStudentManageFilter.OnStudentFilterListener() {
                    @Override
                    public void onFilter(String teacher_id, String teacher_name, int status) {
                        // The callback always returns a teacher and a status, so both labels are
                        // updated and marked selected no matter which tab was used.
                        StudentManageActivity.this.teacher_id = teacher_id;
                        StudentManageActivity.this.status = status;
                        tvFilterTeacher.setSelected(true);
                        tvFilterStatus.setSelected(true);
                        tvFilterTeacher.setText(teacher_name);
                        tvFilterStatus.setText(MyAppUtils.getStudentStatusList().get(status));
                        // A new loading dialog replaces the field so that this reload's callback
                        // dismisses it.
                        dialogLoading = DialogLoading.show(getSupportFragmentManager());
                        getData(false);
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * isLoadMore picks the page through getNowPage and tells loadSuccess whether to append or
     * replace. The empty string and the page size of 20 are the same on every call.
     */
    public void getData(boolean isLoadMore) {
        OkGoUtils.getInstance()
                .getStudentManageList(stores_id, teacher_id, status, "", studentManageAdapter.getNowPage(isLoadMore), 20, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        // dialogLoading stays set after its first dismiss, so later reloads
                        // dismiss it again.
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        studentManageAdapter.loadSuccess(isLoadMore, json);
                        // After a first-page reload in edit mode, all choices are cleared so no
                        // row stays marked from before the reload. Appended pages keep the
                        // choices.
                        if (!isLoadMore && studentManageAdapter.isEditStatus()) {
                            studentManageAdapter.allNotChoose();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message, String msg) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        // loadFailed lets the adapter end its refresh or load-more state, and the
                        // server message is shown as a toast.
                        studentManageAdapter.loadFailed();
                        ToastUtils.showLong(message);
                    }
                });
    }

    public void deleteStudent() {
        // Uses the same scan of chosen rows as sendMessage, but keeps the ids as a list for the
        // delete request.
        ArrayList<String> ids = new ArrayList<>();
        List<StudentManageBean> datas = studentManageAdapter.getData();
        for (StudentManageBean data : datas) {
            if (data.isChoose()) {
                ids.add(data.getId());
            }
        }
        if (ids.size() <= 0) {
            ToastUtils.showLong("请选择学员");
            return;
        }
        // Opens a two-button confirm dialog that shows how many students are chosen; only the
        // right button sends the delete.
        CommonTipDialog.show(getSupportFragmentManager())
                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                .setTitle("删除教师")
                .setDescText("确定删除" + ids.size() + "位学员吗?")
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
                        OkGoUtils.getInstance().deleteStudent(ids, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String json, String msg) {
                                loading.dismiss();
                                // After a successful delete, the list reloads from the first page,
                                // which also clears the choices when edit mode is on.
                                getData(false);
                                ToastUtils.showLong(msg);
                            }

                            @Override
                            public void onFailed(int errorCode, String message, String msg) {
                                loading.dismiss();
                                ToastUtils.showLong(message);
                            }
                        });
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });
    }
}
