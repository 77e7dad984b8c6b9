/*
 * Lists the classes a teacher teaches in a store, 20 rows per page, with pull-to-refresh and
 * load-more. The adapter owns paging: getNowPage(load_more) picks the page to request, and
 * loadSuccess or loadFailed applies the result. Row buttons open the class's student list or its
 * sign-in detail, or, after confirmation, start the class through teacherSign, which then reloads
 * the list and may show a notice. Tapping the row itself opens the class detail.
 */
package com.velroto.sijin.me.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.ClassDetailActivity;
import com.velroto.sijin.me.teacher.adapter.TeacherClassListAdapter;
import com.velroto.sijin.me.teacher.javabean.TeacherClassListBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

/**
 * 老师端我的教班列表
 */
public class TeacherClassActivity extends BaseActivity {
    private String stores_id;
    private String teacher_id;
    private RecyclerView rvClass;
    private TeacherClassListAdapter teacherClassListAdapter;

    public static void start(Context context, String stores_id, String teacher_id) {
        Intent intent = new Intent(context, TeacherClassActivity.class);
        intent.putExtra("stores_id", stores_id);
        intent.putExtra("teacher_id", teacher_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_class);
        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");
        teacher_id = intent.getStringExtra("teacher_id");
        initView();
        // initView runs first because getData reads the adapter's page state; false asks for a
        // fresh first page.
        getData(false, 20);
    }

    private void getData(boolean load_more, int page_size) {
        // The page number comes from the adapter, so refresh and load-more share this one method
        // and differ only in load_more.
        OkGoUtils.getInstance().getTeacherClass(stores_id, teacher_id, 0, teacherClassListAdapter.getNowPage(load_more), page_size, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                teacherClassListAdapter.loadSuccess(load_more, data);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                // The adapter is told the load failed before the server message is shown.
                teacherClassListAdapter.loadFailed();
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initView() {
        SmartRefreshLayout srlClass = findViewById(R.id.srl_class);
        rvClass = findViewById(R.id.rv_class);
        teacherClassListAdapter = new TeacherClassListAdapter();
        // Only views registered here are sent to onItemChildClick; the switch below handles
        // exactly these three ids.
        teacherClassListAdapter.addChildClickViewIds(R.id.tv_student_list, R.id.tv_class_sign, R.id.tv_start_class);
        teacherClassListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is looked up by position when the click happens, so it reflects the
                // adapter's current data.
                TeacherClassListBean item = teacherClassListAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_student_list:
                        TeacherClassStudentListActivity.start(TeacherClassActivity.this, item.getId(), item.getCan_operation());
                        break;
                    case R.id.tv_class_sign:
                        ClassSignDetailActivity.start(TeacherClassActivity.this, item.getId(), item.getNow_progress());
                        break;
                    case R.id.tv_start_class:
                        // The left button only closes the dialog; only the right button starts the
                        // class.
                        CommonTipDialog.show(getSupportFragmentManager())
                                .setDescText("确定开始上课?")
                                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                    @Override
                                    public void onLeftClick() {

                                    }

                                    @Override
                                    public void onRightClick() {
                                        // item is captured from the click, so the confirmed class
                                        // is the row that was tapped even if the list reloads
                                        // meanwhile.
                                        openClass(item.getId());
                                    }
                                });
                        break;
                }
            }
        });
        rvClass.setLayoutManager(new LinearLayoutManager(this));
        rvClass.setAdapter(teacherClassListAdapter);
        // The empty-state layout is shown when a load returns no rows.
        teacherClassListAdapter.setEmptyView(R.layout.layout_empty_list);
        teacherClassListAdapter.attachToRefreshLayout(srlClass);
        teacherClassListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeacherClassListBean item = teacherClassListAdapter.getItem(position);
                ClassDetailActivity.start(TeacherClassActivity.this, item.getId());
            }
        });
        srlClass.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both paths ask for 20 rows, matching the first load's page size.
                getData(true, 20);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(false, 20);
            }
        });
    }

    /**
     * Starts a class and refreshes the list in place. The loading dialog is dismissed in both
     * callbacks, so it never outlives the request.
     */
    private void openClass(String class_id) {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().teacherSign(class_id, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
                // Reloads from the first page with a page size equal to the rows now loaded; for
                // example, after two pages (40 rows) a single request of 40 refreshes every
                // visible row rather than cutting the list back to 20.
                getData(false, teacherClassListAdapter.getData().size());
                JSONObject jsonObject = JSONObject.parseObject(data);
                Integer code = jsonObject.getInteger("code");
                String notice_msg = jsonObject.getString("notice_msg");
                // A second dialog with a single button shows notice_msg only when the returned
                // data carries code 1; any other value just ends with the toast and the reload.
                if (code == 1) {
                CommonTipDialog.show(getSupportFragmentManager())
                        .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN)
                        .setDescText(notice_msg);
                }
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }
}
