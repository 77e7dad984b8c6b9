/*
 * Lists the teachers of one store in pages of 20, with pull-to-refresh and load-more, and lets a
 * manager select teachers and delete them. The adapter holds paging and edit mode: it supplies the
 * page number, takes each raw response, and is attached to the title bar, the delete button and
 * the refresh layout. A tap on an item's choose area either enters edit mode on that item or
 * toggles its selection. Deleting collects the chosen ids, asks for confirmation, sends them, then
 * leaves edit mode and reloads page one; an "update_teacher" bus post also reloads page one.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.velroto.sijin.me.organization.adapter.TeacherManageAdapter;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理者==>教师管理
 */
public class TeacherManageActivity extends BaseActivity implements View.OnClickListener {

    private DialogLoading dialogLoading;
    private LinearLayout llSearchLayout;
    private SmartRefreshLayout srlTeacher;
    private TitleBarNormal titleTeacher;
    private RecyclerView rvTeacher;
    private TextView tvDelete;
    private TeacherManageAdapter teacherManageAdapter;
    /**
     * Id of the store whose teachers are listed, read from the intent extra and passed to the
     * search, add and list requests.
     */
    private String stores_id;

    public static void start(Context context, String stores_id) {
        Intent starter = new Intent(context, TeacherManageActivity.class);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration makes the update_teacher handler below receive posts while the page is
        // alive.
        BusUtils.register(this);//订阅消息
    }

    /**
     * The posted stores_id argument is not compared with this page's own id, so any post reloads
     * the list from the first page.
     */
    @BusUtils.Bus(tag = "update_teacher")
    public void onUpdateTeacher(String stores_id) {
        getData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);//解绑订阅
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_manage);
        Intent intent = getIntent();
        stores_id = intent.getStringExtra("stores_id");
        llSearchLayout = findViewById(R.id.ll_search);
        TextView tvSearchHint = findViewById(R.id.tv_search_text);
        llSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTeacherManageActivity.start(TeacherManageActivity.this, stores_id);
            }
        });
        srlTeacher = findViewById(R.id.srl_teacher);
        titleTeacher = findViewById(R.id.title_teacher);
        titleTeacher.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddTeacherActivity.start(TeacherManageActivity.this,"",stores_id);
            }
        });
        rvTeacher = findViewById(R.id.rv_teacher);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        rvTeacher.setLayoutManager(new LinearLayoutManager(this));
        teacherManageAdapter = new TeacherManageAdapter();
        // Only the rl_choose view inside an item triggers the child-click listener below.
        teacherManageAdapter.addChildClickViewIds(R.id.rl_choose);
        teacherManageAdapter.attachToEditLayouts(titleTeacher, tvDelete);
        teacherManageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (teacherManageAdapter.isEditStatus()) {//管理状态==>选择
                    teacherManageAdapter.choose(position);
                } else {//未管理状态==>进入管理状态
                    teacherManageAdapter.enterEditStatus(position);
                }
            }
        });
        // The footer is inflated with the RecyclerView as parent so it gets that parent's layout
        // params, but it is not attached until the adapter adds it.
        View footer = LayoutInflater.from(TeacherManageActivity.this).inflate(R.layout.footer_teacher_manage, rvTeacher, false);
        teacherManageAdapter.addFooterView(footer);
        rvTeacher.setAdapter(teacherManageAdapter);
        srlTeacher.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        teacherManageAdapter.attachToRefreshLayout(srlTeacher);
        // The empty layout is shown by the adapter when the list holds no items.
        teacherManageAdapter.setEmptyView(R.layout.layout_empty_list);
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData(false);
    }

    /**
     * Asks for the adapter's page number for this mode with a page size of 20 and an empty second
     * argument, then hands the raw result and the load-more flag to the adapter.
     */
    private void getData(final boolean isLoadMore) {
        OkGoUtils.getInstance().getTeacherManageList(stores_id,"",
                teacherManageAdapter.getNowPage(isLoadMore), 20,
                new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String message) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        teacherManageAdapter.loadSuccess(isLoadMore, result);
                        if (!isLoadMore && teacherManageAdapter.isEditStatus()) {//管理状态==>刷新==>数据不清空==>全部不选中
                            teacherManageAdapter.allNotChoose();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg, String result) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        ToastUtils.showLong(msg);
                        // A failed load shows the server message and lets the adapter end the
                        // refresh or load-more as failed.
                        teacherManageAdapter.loadFailed();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete://删除教师
                deleteTeacher();
                break;
            default:
                break;
        }
    }

    //删除教师
    private void deleteTeacher() {
        // Collects ids from every chosen item in the adapter's data, including those loaded by
        // earlier pages; if none are chosen it only shows a toast.
        final List<String> list = new ArrayList<>();
        List<TeacherManageBean> data = teacherManageAdapter.getData();
        for (TeacherManageBean bean : data) {
            if (bean.isChoose()) {
                list.add(bean.getId());
            }
        }
        if (list.size() <= 0) {
            ToastUtils.showLong("请选择教师");
            return;
        }
        // The prompt states the count; three chosen teachers, for example, give "确定删除3位教师吗?". The
        // left button does nothing, and only the right button sends the request.
        CommonTipDialog.show(getSupportFragmentManager())
                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                .setTitle("删除教师")
                .setDescText("确定删除" + list.size() + "位教师吗?")
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // A separate local loading dialog is used so it does not interfere with
                        // the field used for the first load.
                        final DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
                        OkGoUtils.getInstance().deleteTeacher(list, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String result, String message) {
                                loading.dismiss();
                                // Edit mode is left before reloading page one, so the reload does
                                // not take the clear-all-choices branch in getData.
                                teacherManageAdapter.exitEditStatus();
                                getData(false);
                                ToastUtils.showLong(message);
                            }

                            @Override
                            public void onFailed(int code, String msg, String result) {
                                loading.dismiss();
                                // On failure the edit mode and the selections are kept, so the
                                // user can try the delete again.
                                ToastUtils.showLong(msg);
                            }
                        });
                    }
                });
    }
}
