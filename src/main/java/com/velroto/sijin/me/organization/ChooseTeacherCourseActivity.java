/*
 * Lets the user pick courses for a teacher and set a price for each, then returns the chosen list
 * to the screen that started it. onCreate turns the class_ids JSON passed in into a map of course
 * id to price and gives that map to the adapter. Courses load page by page through getData, 20 at
 * a time, with pull-to-refresh turned off so only load-more asks for more. The title bar's right
 * button checks each chosen course's price and returns them as a JSON array under class_ids with
 * RESULT_OK.
 */
package com.velroto.sijin.me.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.adapter.ChooseTeacherCourseAdapter;
import com.velroto.sijin.me.organization.javabean.AddTeacherBean;
import com.velroto.sijin.me.organization.javabean.CourseManageBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ChooseTeacherCourseActivity extends BaseActivity {

    private String stores_id;
    private TitleBarNormal titleChooseCourse;
    private ChooseTeacherCourseAdapter chooseTeacherCourseAdapter;
    private RecyclerView rvCourse;
    private SmartRefreshLayout srlCourse;
    /**
     * Shown only for the first load; every load callback dismisses it if it is set.
     */
    private DialogLoading dialogLoading;

    /**
     * The context must be an Activity, since the result comes back through startActivityForResult
     * with request code REQUEST_CODE_CHOOSE_TEACHER_COURSE.
     */
    public static void start(Context context, String stores_id, String classIds) {
        Intent starter = new Intent(context, ChooseTeacherCourseActivity.class);
        starter.putExtra("stores_id", stores_id);
        starter.putExtra("class_ids", classIds);
        ((Activity) context).startActivityForResult(starter, AddTeacherActivity.REQUEST_CODE_CHOOSE_TEACHER_COURSE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_teacher_course);
        setFinishWithTip();
        fixKeyboard();
        stores_id = getIntent().getStringExtra("stores_id");
        String classIds = getIntent().getStringExtra("class_ids");
        //存储老师页面已经选择过的课程
        HashMap<String,String> oldData = new HashMap<>();
        List<AddTeacherBean.ClassIdsBean> classIds1 = JSONArray.parseArray(classIds,
                AddTeacherBean.ClassIdsBean.class);
        for (AddTeacherBean.ClassIdsBean classIdsBean : classIds1) {
            oldData.put(classIdsBean.getCourses_id(),classIdsBean.getPrice());
        }
        titleChooseCourse = findViewById(R.id.title_choose_course);
        titleChooseCourse.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called before the checks, so the exit tip is removed even when a bad price stops
                // the return below.
                removeFinishWithTip();
                //点击完成按钮
                List<CourseManageBean> data = chooseTeacherCourseAdapter.getData();
                JSONArray json = new JSONArray();
                for (CourseManageBean bean : data) {
                    if (!bean.isChoose()) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("courses_id",bean.getId());

                    //带课进行不同的验证
                    String inputPrice = bean.getInputPrice();
                    // An empty price field keeps the course's own price; only a typed value is
                    // checked.
                    if (TextUtils.isEmpty(inputPrice)) {
                        jsonObject.put("price",bean.getPrice());
                    }else{
                        //带课格式错误
                        if (!MyAppUtils.isDecimal(inputPrice)) {
                            CommonTipDialog.show(getSupportFragmentManager()).setDescText(
                                    bean.getShort_name() + "的带课价格填写错误,请重新填写")
                                    .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN);
                            return;
                        }else if (new BigDecimal(inputPrice).doubleValue() < 1) {
                            CommonTipDialog.show(getSupportFragmentManager()).setDescText(
                                    bean.getShort_name() + "的带课价格不能低于1元,请重新填写")
                                    .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN);
                            return;
                        }else{
                            jsonObject.put("price",inputPrice);
                        }
                    }

                    // Only selected courses that pass are added; any rejected price returns before
                    // setResult, so nothing goes back to the caller.
                    json.add(jsonObject);
                }
                Intent intent = new Intent();
                // Each entry holds courses_id and price, the same fields that are read from
                // class_ids in onCreate.
                intent.putExtra("class_ids", json.toString());
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        srlCourse = findViewById(R.id.srl_course);
        srlCourse.setEnableRefresh(false);
        srlCourse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(true);
            }
        });

        rvCourse = findViewById(R.id.rv_course);
        rvCourse.setLayoutManager(new LinearLayoutManager(this));
        chooseTeacherCourseAdapter = new ChooseTeacherCourseAdapter(oldData);
        // Lets the adapter end the load-more state of the refresh layout as pages arrive.
        chooseTeacherCourseAdapter.attachToRefreshLayout(srlCourse);
        rvCourse.setAdapter(chooseTeacherCourseAdapter);
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getData(false);
    }

    private void getData(boolean isLoadMore) {
        // The adapter works out the page number from isLoadMore; each request asks for 20 courses.
        OkGoUtils.getInstance().getCourseManageList(stores_id, 0, "",
                0,chooseTeacherCourseAdapter.getNowPage(isLoadMore),20,new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        // The adapter gets the raw result and the load-more flag, so it can add to
                        // the list or replace it.
                        chooseTeacherCourseAdapter.loadSuccess(isLoadMore, result);
                    }

                    @Override
                    public void onFailed(int code, String msg, String result) {
                        if (dialogLoading != null) {
                            dialogLoading.dismiss();
                        }
                        chooseTeacherCourseAdapter.loadFailed();
                        ToastUtils.showLong(msg);
                    }
                });
    }
}
