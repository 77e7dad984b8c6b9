/*
 * Loads and shows the sign-in record for one lesson of a course class. The screen lets the user
 * step between lessons, attach a sign-in photo, and change the sign status of chosen students in
 * bulk. All redrawing goes through getData, which fetches the detail for the current
 * courses_class_id and nowProgress and rebuilds the lesson header, the photo area and the grouped
 * student list. Each adapter group has an edit flag that is shared state: the edit click toggles
 * it and shows the matching action buttons, and addSign later reads it to find whose chosen
 * students to send. Photo upload and status changes both finish by calling getData(false).
 */
package com.velroto.sijin.me.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.ViewPicListActivity;
import com.velroto.sijin.me.teacher.adapter.ClassSignDetailAdapter;
import com.velroto.sijin.me.teacher.javabean.ClassSignDetailBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：电子点名详情
 */
public class ClassSignDetailActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarNormal titleDetail;
    private LinearLayout llCamera;
    private RecyclerView rvSign;
    private String courses_class_id;
    private ImageView ivSignPic;
    private LinearLayout llChooseProgress;
    /**
     * nowProgress is the 1-based lesson being shown and is what every request sends.
     * nowTotalProgress keeps the lesson the screen was opened with and is the upper bound for
     * stepping forward.
     */
    private int nowProgress, nowTotalProgress;
    private TextView tvNowProgress, tvTime;
    private ClassSignDetailAdapter detailAdapter;
    /**
     * Holds the last successful response and stays null until the first load succeeds, which the
     * photo click checks before reading it.
     */
    private ClassSignDetailBean detailBean;
    private DialogLoading dialogLoading;
    private View header;
    private TextView tvLastClass, tvNextClass;
    private TextView tvPicTime;
    private SmartRefreshLayout srlDetail;
    LinearLayout llSign;
    LinearLayout llVacate;
    LinearLayout llTruancy;
    LinearLayout llRepair;
    LinearLayout llBtns;

    /**
     * nums becomes both the first lesson shown and the highest lesson the next-lesson button can
     * reach.
     */
    public static void start(Context context, String courses_class_id, int nums) {
        Intent intent = new Intent(context, ClassSignDetailActivity.class);
        intent.putExtra("nowProgress", nums);
        intent.putExtra("courses_class_id", courses_class_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_sign_detail);
        initView();
        Intent intent = getIntent();
        courses_class_id = intent.getStringExtra("courses_class_id");
        nowProgress = intent.getIntExtra("nowProgress", 0);
        // Captured once here, so later changes to nowProgress never raise or lower the forward
        // limit.
        nowTotalProgress = nowProgress;
        getData(true);
    }

    /**
     * With loading true a new loading dialog is shown. With false the caller has already shown
     * dialogLoading, and the dismiss calls below close that same dialog.
     */
    private void getData(boolean loading) {
        if (loading) {
            dialogLoading = DialogLoading.show(getSupportFragmentManager());
        }
        OkGoUtils.getInstance().getClassSignDetail(courses_class_id, nowProgress, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String message) {
                dialogLoading.dismiss();
                srlDetail.finishRefresh(true);
                // The list is replaced below, so any group left in edit mode from before is
                // dropped and the action bar is hidden to match.
                llBtns.setVisibility(View.GONE);
                detailBean = GsonUtils.fromJson(response, ClassSignDetailBean.class);
                // sign_time is in seconds and millis2String expects milliseconds, so 1600000000
                // becomes 1600000000000.
                tvTime.setText(TimeUtils.millis2String(detailBean.getSign_time() * 1000));
                tvNowProgress.setText("第" + nowProgress + "节课");
                detailAdapter.setNewData(detailBean.getList());
                List<ClassSignDetailBean.ImageList> image = detailBean.getImage();
                // With no photo the header is hidden and only a teacher gets the camera entry.
                // Otherwise the header shows just the first image and its time, while tapping it
                // opens the full list.
                if (image == null || image.isEmpty()) {
                    if (UserHelper.isTeacher()) {
                        llCamera.setVisibility(View.VISIBLE);
                    }
                    header.setVisibility(View.GONE);
                } else {
                    llCamera.setVisibility(View.GONE);
                    header.setVisibility(View.VISIBLE);

                    ClassSignDetailBean.ImageList imageList = image.get(0);
                    GlideUtils.loadImg(ivSignPic, imageList.getImage());
                    tvPicTime.setText(imageList.getTime());
                }
            }

            @Override
            public void onFailed(int code, String message, String errorDetail) {
                srlDetail.finishRefresh(false);
                dialogLoading.dismiss();
                ToastUtils.showLong(message);
            }
        });
    }

    private void initView() {
        // Pulling to refresh reloads the same lesson and also shows the loading dialog.
        srlDetail = findViewById(R.id.srl_detail);
        srlDetail.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(this);
        llCamera = findViewById(R.id.ll_camera);
        llCamera.setOnClickListener(this);
        tvLastClass = findViewById(R.id.tv_last_class);
        tvLastClass.setOnClickListener(this);
        tvNowProgress = findViewById(R.id.tv_now_progress);
        tvTime = findViewById(R.id.tv_time);
        llChooseProgress = findViewById(R.id.ll_choose_progress);
        llChooseProgress.setOnClickListener(this);
        tvNextClass = findViewById(R.id.tv_next_class);
        tvNextClass.setOnClickListener(this);
        rvSign = findViewById(R.id.rv_detail);
        rvSign.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new ClassSignDetailAdapter();
        detailAdapter.addChildClickViewIds(R.id.tv_edit);
        detailAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only one type of group can be in edit mode at a time. Every group of another
                // type has its flag cleared, then the tapped group's flag is flipped, so a second
                // tap on the same edit leaves edit mode.
                List<ClassSignDetailBean.SignTypeList> data = detailAdapter.getData();
                ClassSignDetailBean.SignTypeList itemBean = data.get(position);
                if (view.getId() == R.id.tv_edit) {
                    for (ClassSignDetailBean.SignTypeList datum : data) {
                        if (datum.getType() != itemBean.getType()) {
                            datum.setEdit(false);
                        }
                    }
                    itemBean.setEdit(!itemBean.isEdit());
                    llSign.setVisibility(View.GONE);
                    llVacate.setVisibility(View.GONE);
                    llTruancy.setVisibility(View.GONE);
                    llRepair.setVisibility(View.GONE);
                    // The buttons depend on the group's type code. A type 6 group gets sign,
                    // vacate and truancy, and type 4 or 5 gets repair. Any other type shows the
                    // bar with none of the four buttons.
                    if (itemBean.isEdit()) {
                        llBtns.setVisibility(View.VISIBLE);
                        if (itemBean.getType() == 6) {
                            llSign.setVisibility(View.VISIBLE);
                            llVacate.setVisibility(View.VISIBLE);
                            llTruancy.setVisibility(View.VISIBLE);
                        }
                        if (itemBean.getType() == 4 || itemBean.getType() == 5) {
                            llRepair.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //没有处于编辑的分类时隐藏操作按钮
                        llBtns.setVisibility(View.GONE);
                    }
                    // A full refresh is needed because flags on several groups may have changed,
                    // not only the tapped row.
                    detailAdapter.notifyDataSetChanged();
                }
            }
        });
        rvSign.setAdapter(detailAdapter);
        detailAdapter.setEmptyView(R.layout.layout_empty_list);
        header = findViewById(R.id.header_sign_pic);
        ivSignPic = findViewById(R.id.iv_sign_pic);
        tvPicTime = findViewById(R.id.tv_sign_time);
        ivSignPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    return;
                }
                // Every image URL in the response is handed to the viewer, which opens at index 0,
                // the same image the header shows.
                List<ClassSignDetailBean.ImageList> image = detailBean.getImage();
                ArrayList<String> images = new ArrayList<>();
                for (ClassSignDetailBean.ImageList imageList : image) {
                    images.add(imageList.getImage());
                }
                ViewPicListActivity.start(ClassSignDetailActivity.this, images, 0);
            }
        });
        llBtns = findViewById(R.id.ll_btns);
        llSign = findViewById(R.id.ll_sign);
        llSign.setOnClickListener(this);
        llVacate = findViewById(R.id.ll_vacate);
        llVacate.setOnClickListener(this);
        llTruancy = findViewById(R.id.ll_truancy);
        llTruancy.setOnClickListener(this);
        llRepair = findViewById(R.id.ll_repair);
        llRepair.setOnClickListener(this);
        llBtns = findViewById(R.id.ll_btns);
    }

    @Override
    public void onClick(View v) {
        // All buttons registered with this listener in initView are handled here.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_camera: {
                // The flow is: take a photo, confirm it in a dialog, upload the file, then
                // register the returned URL for this lesson through upSignPics. The loading dialog
                // shown on confirm stays open until an upload failure, or until the reload in
                // upSignPics finishes.
                PicUtils.cameraPic(this, new PicUtils.OnPicChooseListener() {
                    @Override
                    public void onResult(String path) {
                        CommonTipDialog.show(getSupportFragmentManager())
                                .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                                .setDescText("确定上传此签到照片?")
                                .setImageUrl(path)
                                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        dialogLoading = DialogLoading.show(getSupportFragmentManager());
                                        PicUtils.uploadPic(path, new PicUtils.OnUploadPicListener() {
                                            @Override
                                            public void onUpLoadSuccess(String img_url) {
                                                upSignPics(img_url);
                                            }

                                            @Override
                                            public void onUpLoadFail(int code, String message, String moreDetail) {
                                                dialogLoading.dismiss();
                                                ToastUtils.showLong(message);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            break;
            case R.id.ll_choose_progress:
                //选择节次
                ArrayList<String> options = new ArrayList<>();
                // The options run from lesson 1 up to the lesson the screen was opened with. With
                // nowTotalProgress 3 the list is 第1节, 第2节, 第3节, and choosing index 1 sets nowProgress to 2.
                for (int i = 1; i <= nowTotalProgress; i++) {
                    options.add("第" + i + "节");
                }
                CommonChooseDialog.newInstance().setData(options).setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        nowProgress = options1 + 1;
                        getData(true);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.tv_last_class:
                // Stepping is kept within 1..nowTotalProgress. At either end a toast is shown and
                // no request is made.
                if (nowProgress <= 1) {
                    ToastUtils.showLong("没有上一节课了");
                    return;
                }
                nowProgress--;
                getData(true);
                break;
            case R.id.tv_next_class:
                if (nowProgress >= nowTotalProgress) {
                    ToastUtils.showLong("没有下一节课了");
                    return;
                }
                nowProgress++;
                getData(true);
                break;
            case R.id.ll_sign:
                //签课
                addSign(2, "签课");
                break;
            case R.id.ll_vacate:
                //请假
                addSign(4, "请假");
                break;
            case R.id.ll_truancy:
                //旷课
                addSign(5, "旷课");
                break;
            case R.id.ll_repair:
                //补签
                addSign(3, "补签");
                break;
        }
    }

    /**
     * Sends the lesson number as a string and the image field as a JSON array string holding the
     * single uploaded URL.
     */
    private void upSignPics(String img_url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("courses_class_id", courses_class_id);
        params.put("nums", "" + nowProgress);
        ArrayList<String> images = new ArrayList<>();
        images.add(img_url);
        params.put("image", JSONArray.toJSONString(images));
        OkGoUtils.post("http://api.school-app.example//api/account/v1/upload/sign/image", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String message) {
                // The loading dialog from the camera flow is still open, so reloading with false
                // lets getData dismiss it.
                getData(false);
            }

            @Override
            public void onFailed(int code, String message, String errorDetail) {
                dialogLoading.dismiss();
                ToastUtils.showLong(message);
            }
        });
    }

    /**
     * Only the first group with its edit flag set is read; the break stops the scan there. From
     * that group, only students marked as chosen become {student_id, nums} objects. If none are
     * chosen, a toast asks the user to pick students and nothing is sent.
     */
    private void addSign(int type, String title) {
        //只能同时编辑一个种类，只获取到编辑模式的学员
        List<ClassSignDetailBean.SignTypeList> data = detailAdapter.getData();
        JSONArray studentsArray = new JSONArray();
        for (ClassSignDetailBean.SignTypeList datum : data) {
            if (datum.isEdit()) {//找到编辑的那个确定是要处理的数据
                List<ClassSignDetailBean.SignTypeList.SignStudent> list = datum.getList();
                for (ClassSignDetailBean.SignTypeList.SignStudent signStudent : list) {
                    if (signStudent.isChoose()) {
                        JSONObject stu = new JSONObject();
                        stu.put("student_id", signStudent.getStudent_id());
                        stu.put("nums", signStudent.getNums());
                        studentsArray.add(stu);
                    }
                }
                break;
            }
        }
        if (studentsArray.size() <= 0) {
            ToastUtils.showLong("请选择学员");
            return;
        }
        // Serialized before the dialog opens, so the request sends the selection as it was when
        // the user pressed the button.
        String students_id = studentsArray.toJSONString();

        // The count shown comes from the collected array; with two chosen students and title 请假 it
        // reads 是否将2位学员改为请假.
        CommonTipDialog.show(getSupportFragmentManager())
                .setDescText("是否将" + studentsArray.size() + "位学员改为" + title)
                .setOnClickListener(new CommonTipDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        dialogLoading = DialogLoading.show(getSupportFragmentManager());
                        // The request carries the class id and type only. The lesson number
                        // travels inside each student object as nums.
                        OkGoUtils.getInstance().addSign(courses_class_id, type, students_id, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String response, String message) {
                                ToastUtils.showLong(message);
                                // Reloading with false reuses the dialog shown on confirm, which
                                // getData's callbacks dismiss, and also leaves edit mode because
                                // the list is rebuilt.
                                getData(false);
                            }

                            @Override
                            public void onFailed(int code, String message, String errorDetail) {
                                dialogLoading.dismiss();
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
