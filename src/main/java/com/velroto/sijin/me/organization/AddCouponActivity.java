/*
 * Creates or edits a store's coupon. An empty id means a new coupon, which starts as type 1 and
 * status 1; otherwise the coupon's detail is fetched and shown in the form. couponDetailBean is
 * the shared state. The type, time-range and course pickers write into it right away, while the
 * text fields are copied in only by checkBtnStatus on submit. After validation and a confirm
 * dialog, addCoupon sends the bean with a create flag, posts the "update_coupon" bus event and
 * closes the screen.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.edit.FilterLengthEditText;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.organization.dialog.DialogCouponTime;
import com.velroto.sijin.me.organization.javabean.CouponDetailBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.ArrayList;

/**
 * 编辑券
 */
public class AddCouponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivitySuccessResult checks for this code to tell the course picker's result apart from
     * others.
     */
    private static final int CHOOSE_COURSE_REQUEST_CODE = 1000;
    private CommonItemNew itemCouponCourse, itemCouponTime,itemCourseList;
    private FilterLengthEditText etCouponName;
    private EditText etCouponValue, etCouponLimit, etCouponMax, etCouponGetMax;
    private Button btnSubmit;

    /**
     * id decides the mode: empty or null means create, which also picks the add-or-edit flag and
     * the success toast. stores_id is passed to the course picker and the save call.
     */
    private String id, stores_id;
    /**
     * This is the coupon being built. Every picker and the submit path write straight into it, and
     * addCoupon sends it as it stands.
     */
    private CouponDetailBean couponDetailBean;

    public static void start(Context ctx, String id, String stores_id) {
        Intent intent = new Intent(ctx, AddCouponActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("stores_id", stores_id);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        fixKeyboard();

        // initView must run first, because initData writes into itemCourseList and the other views
        // that it looks up.
        initView();
        initData();
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        stores_id = getIntent().getStringExtra("stores_id");
        if (TextUtils.isEmpty(id)) {
            couponDetailBean = new CouponDetailBean();
            couponDetailBean.setType(1);
            couponDetailBean.setStatus(1);
            // Passing null stores an empty list in the bean, so the type-2 isEmpty check on submit
            // works for new coupons.
            setCourseList(null);
        } else {
            DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
            OkGoUtils.getInstance().getCouponDetail(id, new OkGoStringCallback() {
                @Override
                public void onSuccess(String result, String msg) {
                    dialogLoading.dismiss();

                    // This replaces the whole bean with the server copy; setCouponType then writes
                    // the type back into it and updates the type row.
                    couponDetailBean = GsonUtils.fromJson(result, CouponDetailBean.class);

                    setCouponType(couponDetailBean.getType());
                    etCouponName.setText(couponDetailBean.getTitle());
                    etCouponValue.setText(couponDetailBean.getAmount());
                    etCouponLimit.setText(couponDetailBean.getMin_amount());
                    // The field shows the remaining count, nums minus use_nums; for example, 100
                    // issued with 30 used shows "70". checkBtnStatus later stores whatever this
                    // field holds as nums.
                    etCouponMax.setText(couponDetailBean.getNums() - couponDetailBean.getUse_nums()+"");
                    etCouponGetMax.setText(couponDetailBean.getLimit() + "");
                    // Times are in seconds and are multiplied by 1000 for TimeUtils. A start of
                    // zero or less means no range is set, so the row is left blank.
                    if (couponDetailBean.getLimit_start() <= 0) {
                        itemCouponTime.setDetail("");
                    } else {
                        itemCouponTime.setDetail(TimeUtils.millis2String(couponDetailBean.getLimit_start() * 1000, "yyyy-MM-dd") + "至" + TimeUtils.millis2String(couponDetailBean.getLimit_end() * 1000, "yyyy-MM-dd"));
                    }

                    // Only type 2 keeps the server's course ids; any other type resets the bean to
                    // an empty list.
                    if (couponDetailBean.getType() == 2) {
                        setCourseList(couponDetailBean.getCourse_id());
                    } else {
                        setCourseList(null);
                    }
                }

                @Override
                public void onFailed(int code, String errMsg, String msg) {
                    dialogLoading.dismiss();
                    ToastUtils.showLong(errMsg);
                    finish();
                }
            });
        }
    }


    private void initView() {
        itemCouponCourse = findViewById(R.id.item_coupon_course);
        itemCouponCourse.setOnClickListener(this);
        etCouponName = findViewById(R.id.et_coupon_name);
        etCouponValue = findViewById(R.id.et_coupon_value);
        etCouponLimit = findViewById(R.id.et_coupon_limit);
        itemCouponTime = findViewById(R.id.item_coupon_time);
        itemCouponTime.setOnClickListener(this);
        etCouponMax = findViewById(R.id.et_coupon_max);
        etCouponGetMax = findViewById(R.id.et_coupon_get_max);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        itemCourseList = findViewById(R.id.item_course_list);
        itemCourseList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // checkBtnStatus also copies the text fields into the bean, so the course check
                // below runs on the updated bean.
                if (checkBtnStatus()) {
                    // A type-2 coupon needs at least one chosen course before the confirm dialog
                    // can appear.
                    if (couponDetailBean.getType() == 2 && couponDetailBean.getCourse_id().isEmpty()) {
                        ToastUtils.showLong(R.string.plz_choose_course);
                        return;
                    }


                    // addCoupon runs only on the right button; the left button's handler is empty.
                    CommonTipDialog.show(getSupportFragmentManager()).setDescText("确定发布优惠券?").setOnClickListener(new CommonTipDialog.OnClickListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            addCoupon();
                        }
                    });
                }
                break;
            case R.id.item_coupon_course:
                CommonChooseDialog.newInstance().setData(MyAppUtils.getCouponTypeList())
                        .setTitle("请选择卡券类型")
                        .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3) {
                                // options1 is a zero-based index into getCouponTypeList, so adding
                                // 1 gives the type; for example, the second entry gives type 2,
                                // which shows the course row.
                                setCouponType(options1 + 1);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.item_coupon_time:
                // The current range is passed in so the dialog can start from it. The callback
                // returns seconds, formatted with the same ×1000 as in initData.
                DialogCouponTime.newInstance(couponDetailBean.getLimit_start(), couponDetailBean.getLimit_end()).setOptionsSelectChangeListener(new DialogCouponTime.OnOptionsSelectChangeListener() {
                    @Override
                    public void onTimeSelect(long timeStart, long timeEnd) {
                        itemCouponTime.setDetail(TimeUtils.millis2String(timeStart * 1000, "yyyy-MM-dd") + "至" + TimeUtils.millis2String(timeEnd * 1000, "yyyy-MM-dd"));

                        couponDetailBean.setLimit_start(timeStart);
                        couponDetailBean.setLimit_end(timeEnd);
                    }
                }).show(getSupportFragmentManager());
                break;

            case R.id.item_course_list:
                // The currently chosen ids go to the picker, and its result comes back through
                // onActivitySuccessResult under CHOOSE_COURSE_REQUEST_CODE.
                CouponCourseChooseActivity.start(this,stores_id,couponDetailBean.getCourse_id(),CHOOSE_COURSE_REQUEST_CODE);
                break;
        }
    }

    private void addCoupon() {
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        // The third argument is true only when creating, meaning no id was passed in.
        OkGoUtils.getInstance().addCoupon(stores_id, couponDetailBean, TextUtils.isEmpty(id), new OkGoStringCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                dialogLoading.dismiss();
                // The event is posted before finish, so subscribers to the "update_coupon" tag are
                // told while the save succeeds.
                BusUtils.post("update_coupon","");

                if (TextUtils.isEmpty(id)) {
                    ToastUtils.showLong(R.string.addSuccess);
                }else {
                    ToastUtils.showLong(R.string.editSuccess);
                }

                finish();
            }

            @Override
            public void onFailed(int code, String errMsg, String msg) {
                dialogLoading.dismiss();
                ToastUtils.showLong(errMsg);
            }
        });
    }

    /**
     * Type 1 hides the course row and any other type shows it. The label comes from index type -
     * 1, so type must be between 1 and the list size; for example, type 2 reads entry 1.
     */
    private void setCouponType(int type) {
        if (type == 1){
            itemCourseList.setVisibility(View.GONE);
        }else {
            itemCourseList.setVisibility(View.VISIBLE);
        }

        couponDetailBean.setType(type);
        itemCouponCourse.setDetail(MyAppUtils.getCouponTypeList().get(type - 1));
    }

    /**
     * Name, value and total quantity are required; if any is blank after trimming, a toast is
     * shown and nothing is copied. Otherwise the fields are written into the bean, and the blank
     * optional fields get defaults of a per-user limit of 1 and a minimum amount of "1".
     */
    private boolean checkBtnStatus() {
        String couponName = etCouponName.getText().toString().trim();
        String couponValue = etCouponValue.getText().toString().trim();
        String couponLimit = etCouponLimit.getText().toString().trim();
        String couponMax = etCouponMax.getText().toString().trim();
        String couponGetMax = etCouponGetMax.getText().toString().trim();

        if (TextUtils.isEmpty(couponName) || TextUtils.isEmpty(couponValue) || TextUtils.isEmpty(couponMax)) {
            ToastUtils.showShort(R.string.plz_input_must);
            return false;
        }

        couponDetailBean.setTitle(couponName);
        couponDetailBean.setAmount(couponValue);
        couponDetailBean.setNums(Integer.valueOf(couponMax));
        if (TextUtils.isEmpty(couponGetMax)){
            couponDetailBean.setLimit(1);
        }else {
            couponDetailBean.setLimit(Integer.valueOf(couponGetMax));
        }
        // The minimum amount is never below 1: for example, "0.5" is stored as "1", while "20" is
        // kept as the typed text.
        if (TextUtils.isEmpty(couponLimit)) {
            couponDetailBean.setMin_amount("1");
        } else {
            if (Double.valueOf(couponLimit) < 1) {
                couponDetailBean.setMin_amount("1");
            } else {
                couponDetailBean.setMin_amount(couponLimit);
            }
        }

        return true;
    }

    /**
     * Stores the list in the bean and shows its size, so three ids shows a count of 3 in the row;
     * an empty list clears the row.
     */
    private void setCourseList(ArrayList<String> course_id) {
        if (course_id== null){
            course_id = new ArrayList<>();
        }
        couponDetailBean.setCourse_id(course_id);
        if (course_id.isEmpty()){
            itemCourseList.setDetail("");
        }else {
            itemCourseList.setDetail("已选"+course_id.size()+"门课程");
        }
    }

    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        super.onActivitySuccessResult(requestCode, data);
        // Only the course picker's result is handled. Its "course_id" list replaces the bean's
        // list, and a missing extra becomes an empty list through setCourseList.
        if (requestCode == CHOOSE_COURSE_REQUEST_CODE){
            ArrayList<String> course_id = data.getStringArrayListExtra("course_id");
            setCourseList(course_id);
        }
    }
}
