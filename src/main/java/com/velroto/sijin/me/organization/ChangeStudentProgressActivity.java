/*
 * Lets staff set how many offline lessons each student in a class still has left. onCreate reads
 * the class id and fetches the students that can be changed into the adapter. When the button is
 * tapped, changeProgress checks each value typed into the list, turns it into a progress count and
 * sends every change in a single request. On success it posts an event carrying the class id and
 * closes the screen.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ChangeStudentProgressAdapter;
import com.velroto.sijin.me.organization.javabean.ClassStudentBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

public class ChangeStudentProgressActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvList;
    private SmartRefreshLayout srlList;
    private ChangeStudentProgressAdapter progressAdapter;
    /**
     * Taken from the intent after initView but before getData, since the student request needs it.
     */
    private String classId;

    public static void start(Context context, String classId) {
        Intent starter = new Intent(context, ChangeStudentProgressActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_student_progress);
        initView();
        classId = getIntent().getStringExtra("classId");
        getData();
    }

    private void initView() {
        rvList = findViewById(R.id.rv_list);
        srlList = findViewById(R.id.srl_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        progressAdapter = new ChangeStudentProgressAdapter();
        rvList.setAdapter(progressAdapter);
        progressAdapter.setEmptyView(R.layout.layout_empty_list);
        TextView tvChangeProgress = findViewById(R.id.tv_change_progress);
        tvChangeProgress.setOnClickListener(this);
    }

    private void getData() {
        OkGoUtils.getInstance().getCanChangeOffLineStudents(classId, new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                // The adapter parses the raw result itself; false marks this as a first load, not
                // a next page.
                progressAdapter.loadSuccess(false, result);
            }

            @Override
            public void onFailed(int code, String msg, String result) {
                ToastUtils.showLong(msg);
                progressAdapter.loadFailed();
            }
        });
    }

    /**
     * Nothing is sent unless every filled-in row passes its check; the first bad row shows a
     * message and stops the whole submit.
     */
    private void changeProgress() {
        List<ClassStudentBean> data = progressAdapter.getData();
        JSONArray jsonArray = new JSONArray();

        //检查全部的学员输入课程数量
        for (ClassStudentBean bean : data) {
            String editRemainNumber = bean.getEditRemainNumber();
            // Rows left blank are skipped, so only the students the user typed a value for are
            // changed.
            if (TextUtils.isEmpty(editRemainNumber)) {
                continue;
            }
            try {
                Integer remain = Integer.valueOf(editRemainNumber);
                // The value typed is lessons left, which must lie from 1 to the total, both ends
                // included.
                if (remain > bean.getTotal_progress()) {
                    ToastUtils.showLong(bean.getName() + "的剩余课程进度必须小于" + bean.getTotal_progress() + "节");
                    return;
                } else if (remain < 1) {
                    ToastUtils.showLong(bean.getName() + "的剩余课程进度必须大于0节");
                    return;
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("student_id", bean.getId());
                    // The server gets lessons done, not lessons left: a total of 20 with 5 typed
                    // sends now_progress 15.
                    jsonObject.put("now_progress", bean.getTotal_progress() - remain);
                    jsonArray.add(jsonObject);
                }
            } catch (NumberFormatException e) {
                ToastUtils.showLong("请输入正确的课程进度");
                e.printStackTrace();
                return;
            }
        }

        // Reached when every row was blank, so an empty array is never sent.
        if (jsonArray.isEmpty()) {
            ToastUtils.showLong("请输入要修改的学员进度");
            return;
        }

        OkGoUtils.getInstance().setOffLineStudentProgress(jsonArray.toJSONString(),new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                ToastUtils.showLong(msg);
                // Passes the class id so the screen that lists this class's students can reload
                // it.
                BusUtils.post("update_class_students", classId);
                finish();
            }

            @Override
            public void onFailed(int code, String msg, String result) {
                ToastUtils.showLong(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_progress) {
            changeProgress();
        }
    }
}
