/*
 * Lets a user search one store's teachers by keyword, page through the matches and delete a chosen
 * group of them. initView wires the search box, load-more and row taps; both search and load-more
 * go through getData, which requests pages of 20 and hands each reply to TeacherManageAdapter,
 * which holds the page number and the chosen flag of each row. The first tap on a row's choose
 * area puts the adapter into edit mode, and later taps change the selection. deleteTeacher
 * collects the chosen ids, asks for confirmation, deletes them, reloads the first page and posts
 * an update_teacher bus event.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.TeacherManageAdapter;
import com.velroto.sijin.me.organization.javabean.TeacherManageBean;
import com.velroto.sijin.utils.component.CommonSearchLayout;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTeacherManageActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout srlTeacher;
    private CommonSearchLayout searchLayout;
    private RecyclerView rvTeacher;
    private TeacherManageAdapter teacherManageAdapter;
    private TextView tvAllChoose;
    private TextView tvDelete;
    /**
     * Store whose teachers are listed; it comes from the launch intent and is passed to every list
     * request.
     */
    private String stores_id;

    /**
     * Launches this screen with the store id in the "stores_id" extra, which onCreate reads back.
     */
    public static void start(Context context, String stores_id) {
        Intent starter = new Intent(context, SearchTeacherManageActivity.class);
        starter.putExtra("stores_id", stores_id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_teacher_manage);

        initView();
        // Reading the id after initView works because getData, its only user, runs from later
        // search, load-more or delete callbacks and not during setup.
        stores_id = getIntent().getStringExtra("stores_id");
    }

    /**
     * Set only when a search starts a fresh load, so the callbacks below check it for null before
     * dismissing; load-more requests do not create one.
     */
    private DialogLoading dialogLoading;

    /**
     * isLoad goes to getNowPage to pick the page number and again to loadSuccess, so one flag
     * decides both which page is asked for and how the adapter takes the reply; false is used for
     * a new search or a reload after deleting.
     */
    private void getData(boolean isLoad, String keywords) {
        OkGoUtils.getInstance().getTeacherManageList(stores_id, keywords, teacherManageAdapter.getNowPage(isLoad), 20, new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // Both outcomes dismiss the search spinner first, so it does not stay up after the
                // reply arrives.
                if (dialogLoading != null) dialogLoading.dismiss();
                teacherManageAdapter.loadSuccess(isLoad, data);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                if (dialogLoading != null) dialogLoading.dismiss();
                teacherManageAdapter.loadFailed();

                // On failure the server's message is shown after the adapter has been told the
                // load failed.
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initView() {
        srlTeacher = findViewById(R.id.srl_teacher);
        searchLayout = findViewById(R.id.search_layout);
        rvTeacher = findViewById(R.id.rv_teacher);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        tvAllChoose = findViewById(R.id.tv_all_choose);
        tvAllChoose.setOnClickListener(this);

        rvTeacher.setLayoutManager(new LinearLayoutManager(this));
        teacherManageAdapter = new TeacherManageAdapter();
        rvTeacher.setAdapter(teacherManageAdapter);
        // Only taps on each row's rl_choose view reach the listener below.
        teacherManageAdapter.addChildClickViewIds(R.id.rl_choose);
        teacherManageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Outside edit mode, a tap passes its position to enterEditStatus. Once the
                // adapter is in edit mode, each tap goes to choose(position) instead.
                if (teacherManageAdapter.isEditStatus()) {
                    teacherManageAdapter.choose(position);
                } else {
                    teacherManageAdapter.enterEditStatus(position);
                }
            }
        });
        // Refresh is turned off after attaching, so the layout serves only load-more, and first
        // pages come only from a search or from the reload after a delete.
        teacherManageAdapter.attachToRefreshLayout(srlTeacher);
        srlTeacher.setEnableRefresh(false);
        srlTeacher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reads whatever is in the search box now, so text typed without
                // pressing search changes the filter for the next page.
                getData(true, searchLayout.getSearchText());
            }
        });
        searchLayout.setSearchListener(new CommonSearchLayout.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // Only a fresh search shows the blocking spinner; it is kept in the field so
                // getData's callbacks can dismiss it.
                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                getData(false, searchLayout.getSearchText());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_choose:
                teacherManageAdapter.allChoose();
                break;
            case R.id.tv_delete:
                deleteTeacher();
                break;
        }
    }

    /**
     * Gathers the ids of every row the adapter currently holds with its chosen flag set. If none
     * is chosen, it shows a toast and sends nothing. Otherwise it asks for confirmation and
     * deletes all of them in one request.
     */
    private void deleteTeacher() {
        List<String> list = new ArrayList<>();
        for (TeacherManageBean bean : teacherManageAdapter.getData()) {
            if (bean.isChoose()) {
                list.add(bean.getId());
            }
        }
        if (list.size() <= 0) {
            ToastUtils.showLong("请选择教师");
            return;
        }
        // The confirmation text is built from list.size(); with three rows chosen, for example,
        // the prompt names 3 teachers. Only the right button goes on to delete.
        CommonTipDialog.show(getSupportFragmentManager()).setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                .setTitle("删除教师").setDescText("确定删除" + list.size() + "位教师吗?").setOnClickListener(
                new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
                        OkGoUtils.getInstance().deleteTeacher(list, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                loading.dismiss();
                                // Edit mode is left before page one is reloaded with the current
                                // search text, and the update_teacher event is then posted with an
                                // empty payload for any BusUtils subscribers.
                                teacherManageAdapter.exitEditStatus();
                                getData(false, searchLayout.getSearchText());
                                BusUtils.post("update_teacher", "");
                                ToastUtils.showLong(msg);
                            }

                            @Override
                            public void onFailed(int code, String msg, String data) {
                                loading.dismiss();
                                ToastUtils.showLong(msg);
                            }
                        });
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }
        );
    }
}
