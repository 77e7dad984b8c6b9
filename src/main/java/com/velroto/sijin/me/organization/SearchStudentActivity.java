/*
 * Searches a store's students by keyword and lets the user pick results for a group message or
 * deletion. Each search stores the keyword, shows a loading dialog and loads the first page.
 * Scrolling to the end requests the next page of 20 with the same keyword, the adapter supplying
 * the page number. The bottom buttons read the chosen rows from the adapter: sending builds a
 * comma-separated id string for SendMessageActivity, while deleting asks for confirmation, calls
 * the server and reloads the first page.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.StudentManageAdapter;
import com.velroto.sijin.me.organization.javabean.StudentManageBean;
import com.velroto.sijin.utils.component.CommonSearchLayout;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentActivity extends BaseActivity implements View.OnClickListener{

    private CommonSearchLayout searchLayout;
    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private TextView tvSendMessage;
    private TextView tvDelete;
    private TextView tvAllChoose;
    private StudentManageAdapter studentManageAdapter;
    private DialogLoading dialogLoading;
    private String stores_id;
    /**
     * Last submitted keyword, reused by load-more pages and by the reload after a delete.
     */
    private String searchText;
    /**
     * Passed on to SendMessageActivity together with stores_id.
     */
    private String stores_name;

    public static void start(Context mContext, String stores_id,String stores_name){
        Intent intent = new Intent(mContext,SearchStudentActivity.class);
        intent.putExtra("stores_id",stores_id);
        intent.putExtra("stores_name",stores_name);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);
        Intent intent = getIntent();
        // Read before initView, so the store id and name are set before any search or button can
        // use them.
        this.stores_id = intent.getStringExtra("stores_id");
        this.stores_name = intent.getStringExtra("stores_name");
        initView();
    }

    private void initView(){
        searchLayout = findViewById(R.id.search_layout);
        rvList = findViewById(R.id.rv_list);
        srlList = findViewById(R.id.srl_list);
        tvSendMessage = findViewById(R.id.tv_send_message);
        tvSendMessage.setOnClickListener(this);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        tvAllChoose = findViewById(R.id.tv_all_choose);
        tvAllChoose.setOnClickListener(this);

        searchLayout.setSearchListener(new CommonSearchLayout.OnSearchListener() {
            @Override
            public void onSearch(String text) {
                searchText = text;
                // Kept in a field so getData's callbacks can dismiss it when the response arrives.
                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                getData(false);
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(this));

        srlList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }
        });

        studentManageAdapter = new StudentManageAdapter();
        studentManageAdapter.attachToRefreshLayout(srlList);
        studentManageAdapter.enterEditStatus(-1);
        rvList.setAdapter(studentManageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_send_message:
                sendMessage();
                break;
            case R.id.tv_delete:
                deleteStudent();
                break;
            case R.id.tv_all_choose:
                studentManageAdapter.allChoose();
                break;
        }
    }

    private void sendMessage() {
        // Collects chosen ids in list order; e.g. chosen ids "7" and "9" give "7,9" with sendNum
        // 2.
        StringBuilder builder = new StringBuilder();
        int sendNum = 0;

        List<StudentManageBean> data = studentManageAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            StudentManageBean student = data.get(i);
            if(student.isChoose()){
                // comma-separate only between chosen ids
                if(sendNum>0){
                    builder.append(",");
                }
                builder.append(student.getId());
                sendNum++;
            }
        }

        // Nothing chosen: toast and stay without opening the message screen.
        if(sendNum<=0){
            ToastUtils.showLong("请选择学员");
            return;
        }
        SendMessageActivity.startSchool(this,stores_id,stores_name,sendNum,builder.toString());
    }

    /**
     * isLoadMore goes to both getNowPage and loadSuccess, so the adapter decides which page to
     * request and how to apply the results.
     */
    public void getData(final boolean isLoadMore){

        OkGoUtils.getInstance().getStudentManageList(
                stores_id,
                "",
                0,
                searchText,
                studentManageAdapter.getNowPage(isLoadMore),
                20,
                new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The null check covers load-more requests made before any search has
                        // created a dialog.
                        if(null!=dialogLoading){
                            dialogLoading.dismiss();
                        }
                        studentManageAdapter.loadSuccess(isLoadMore, data);
                    }

                    @Override
                    public void onFailed(int code, String msg, String error) {
                        if(null!=dialogLoading){
                            dialogLoading.dismiss();
                        }
                        // On failure the adapter is told through loadFailed and the server message
                        // is shown.
                        studentManageAdapter.loadFailed();
                        ToastUtils.showLong(msg);
                    }
                });
    }

    public void deleteStudent(){
        // final because the confirmation listener's anonymous class captures it.
        final ArrayList<String> idsList = new ArrayList<>();
        List<StudentManageBean> data = studentManageAdapter.getData();
        for (StudentManageBean studentManageBean : data) {
            if(studentManageBean.isChoose()){
                idsList.add(studentManageBean.getId());
            }
        }
        // Nothing chosen: toast and no confirmation dialog.
        if(idsList.size()<=0){
            ToastUtils.showLong("请选择学员");
            return;
        }

        CommonTipDialog.show(getSupportFragmentManager())
                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                .setTitle("删除学员")
                .setDescText("确定删除"+idsList.size()+"位学员吗?")
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Local loading dialog, separate from the search one, dismissed in both
                        // callbacks.
                        final DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
                        OkGoUtils.getInstance().deleteStudent(idsList, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                loading.dismiss();
                                // On success the first page is reloaded with the current keyword
                                // to refresh the list after the deletion.
                                getData(false);
                                ToastUtils.showLong(msg);
                            }

                            @Override
                            public void onFailed(int code, String msg, String error) {
                                loading.dismiss();
                                ToastUtils.showLong(msg);
                            }
                        });
                    }
                });
    }
}
