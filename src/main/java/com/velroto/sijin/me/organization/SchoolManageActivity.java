/*
 * Loads one store's profile, lets the user edit it, and saves it back to the server. onCreate
 * reads stores_id from the intent, builds the views, shows a loading dialog and calls initData.
 * initData posts the id, parses the reply into schoolManageBean, fills the views and deep-clones
 * the bean into tempBean. Every later edit, whether an image, a category pick or a result from the
 * name, address, time and tag screens, is written into tempBean and the adapters. Saving validates
 * tempBean, uploads the image, sends tempBean, then posts an "update_school_info" bus event and
 * reloads through initData.
 */
package com.velroto.sijin.me.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.javabean.HomeTypeBean;
import com.velroto.sijin.me.organization.dialog.DialogAddSchoolType;
import com.velroto.sijin.me.organization.javabean.SchoolManageBean;
import com.velroto.sijin.me.setting.EditActivity;
import com.velroto.sijin.utils.adapter.BaseStringAdapter;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.component.CommonTipDialog;
import com.velroto.sijin.utils.component.NotClickableRecyclerView;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles every clickable row itself through onClick, which switches on the view id.
 */
public class SchoolManageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivSchool;
    private RelativeLayout rvUpload;
    private TextView tvSchoolName;
    private TextView tvSchoolId;
    private LinearLayout llChangeSchool;
    private CommonItemNew itemChangeSchoolName;
    private EditText etSchoolPhone;
    private LinearLayout llClearPhone;
    private LinearLayout llSchoolType;
    private NotClickableRecyclerView rvSchoolType;
    private TextView tvSchoolType;
    /**
     * Holds only the category titles for display; the matching HomeTypeBean list lives in
     * tempBean.getCategory().
     */
    private BaseStringAdapter schoolTypeAdapter;
    private FrameLayout flChangeType;
    private CommonItemNew itemSchoolAddress;
    private CommonItemNew itemChangeTime;
    private TextView tvSchoolEquipment;
    private RecyclerView rvSchoolEquipment;
    private BaseStringAdapter schoolShowSetEquipmentAdapter;
    private LinearLayout llChangeEquipment;
    private TextView tvSchoolSpecial;
    private RecyclerView rvSchoolSpecial;
    private BaseStringAdapter schoolShowSetSpecialAdapter;
    private LinearLayout llChangeSpecial;
    private TextView btnSaveSetting;

    private String stores_id;
    private DialogLoading dialogLoading;
    /**
     * Parsed server reply from the last successful load; edits never touch it after the clone is
     * taken.
     */
    private SchoolManageBean schoolManageBean;
    /**
     * Working copy that edits and saves go through; it stays null until the first load succeeds,
     * so onClick ignores every tap before then.
     */
    private SchoolManageBean tempBean;
    /**
     * Raw body of the category list response, set only on success, so showTypeDialog fetches the
     * list at most once per successful request in this activity instance.
     */
    private String typeData;

    /**
     * Request codes for the child screens; onActivitySuccessResult tells results apart by them, so
     * each value must stay distinct.
     */
    private int ADD_EQUIPMENT_REQUEST_CODE = 1002;
    private int ADD_SPECIAL_REQUEST_CODE = 1003;
    private int CHANGE_SCHOOL_NAME_REQUEST_CODE = 1004;
    private int CHANGE_SCHOOL_ADDRESS_REQUEST_CODE = 1005;
    private int CHANGE_SCHOOL_TIME_REQUEST_CODE = 1006;


    /**
     * The id travels under the "stores_id" extra, the same key onCreate reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, SchoolManageActivity.class);
        intent.putExtra("stores_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_manage);
        stores_id = getIntent().getStringExtra("stores_id");
        // initView must run before initData because the load callback writes into views and
        // adapters that initView creates.
        initView();
        // This dialog is stored in the field and dismissed by either initData callback.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", stores_id);
        OkGoUtils.post("http://api.sample-app.example/api/merchants/v1/merchants_stores_info", params, new OkGoStringCallback() {
            @Override
            public void onSuccess(String bodyStr, String message) {
                // The dismiss also closes the dialog opened by the save flow, because that flow
                // reassigns the field and its success path calls initData without dismissing.
                dialogLoading.dismiss();
                schoolManageBean = GsonUtils.fromJson(bodyStr, SchoolManageBean.class);
                GlideUtils.loadRoundImg(ivSchool, schoolManageBean.getImage(), 4);
                //设置校园的各种信息
                tvSchoolName.setText(schoolManageBean.getName());
                // The arrow shows only while isHash_update_name is false, matching onClick, which
                // ignores name taps when it is true.
                itemChangeSchoolName.setHasArrow(!schoolManageBean.isHash_update_name());
                itemChangeSchoolName.setDetail(schoolManageBean.getName());
                // Brief and full address are joined with no separator, e.g. "A" and "B" give "AB";
                // the address result handler builds the same text.
                itemSchoolAddress.setDetail(schoolManageBean.getBrief_address() + schoolManageBean.getAddress());
                etSchoolPhone.setText(schoolManageBean.getPhone());
                // INVISIBLE hides the change marker but keeps its space in the layout.
                flChangeType.setVisibility(schoolManageBean.isHash_update_store_type_id() ? View.INVISIBLE : View.VISIBLE);
                // Only the start time is checked; any non-empty value shows the "set" label rather
                // than the actual hours.
                if (!TextUtils.isEmpty(schoolManageBean.getOpend_start())) {
                    itemChangeTime.setDetail(R.string.hasSet);
                } else {
                    itemChangeTime.setDetail(R.string.plz_choose_school_time);
                }
                //校园设施
                ArrayList<String> stores_info = schoolManageBean.getStores_info();
                schoolShowSetEquipmentAdapter.setNewData(stores_info);
                schoolShowSetEquipmentAdapter.notifyDataSetChanged();

                //校区特色
                ArrayList<String> stores_specialList = schoolManageBean.getMerchant_stores_tags();
                schoolShowSetSpecialAdapter.setNewData(stores_specialList);
                schoolShowSetSpecialAdapter.notifyDataSetChanged();

                //校区类型
                ArrayList<HomeTypeBean> categoryList = schoolManageBean.getCategory();
                ArrayList<String> categoryStringList = new ArrayList<>();
                // Titles keep the order of the category list; an empty list leaves the type
                // section showing its placeholder after setTagsStatus.
                for (HomeTypeBean homeTypeBean : categoryList) {
                    categoryStringList.add(homeTypeBean.getTitle());
                }
                schoolTypeAdapter.setNewData(categoryStringList);

                // Runs after all three adapters have been refilled, so each section's placeholder
                // matches the new data.
                setTagsStatus();
                // The clone is taken last so tempBean starts equal to the server data; every
                // reload replaces it, which discards any unsaved edits.
                tempBean = CloneUtils.deepClone(schoolManageBean, SchoolManageBean.class);
            }

            @Override
            public void onFailed(int id, String failedInfo, String err) {
                dialogLoading.dismiss();
                ToastUtils.showLong(failedInfo);
            }
        });
    }

    /**
     * For each of the three tag sections, shows the placeholder text when the adapter is empty and
     * the tag list otherwise; call it after any adapter change.
     */
    private void setTagsStatus() {
        if (schoolShowSetEquipmentAdapter.getData().size() > 0) {
            tvSchoolEquipment.setVisibility(View.GONE);
            rvSchoolEquipment.setVisibility(View.VISIBLE);
        } else {
            tvSchoolEquipment.setVisibility(View.VISIBLE);
            rvSchoolEquipment.setVisibility(View.GONE);
        }
        if (schoolShowSetSpecialAdapter.getData().size() > 0) {
            tvSchoolSpecial.setVisibility(View.GONE);
            rvSchoolSpecial.setVisibility(View.VISIBLE);
        } else {
            tvSchoolSpecial.setVisibility(View.VISIBLE);
            rvSchoolSpecial.setVisibility(View.GONE);
        }
        if (schoolTypeAdapter.getData().size() > 0) {
            tvSchoolType.setVisibility(View.GONE);
            rvSchoolType.setVisibility(View.VISIBLE);
        } else {
            tvSchoolType.setVisibility(View.VISIBLE);
            rvSchoolType.setVisibility(View.GONE);
        }
    }


    private void initView() {
        ivSchool = findViewById(R.id.iv_school);
        rvUpload = findViewById(R.id.rv_upload);
        rvUpload.setOnClickListener(this);
        tvSchoolName = findViewById(R.id.tv_school_name);
        tvSchoolId = findViewById(R.id.tv_school_id);
        llChangeSchool = findViewById(R.id.ll_change_school);
        llChangeSchool.setOnClickListener(this);
        itemChangeSchoolName = findViewById(R.id.item_change_school_name);
        itemChangeSchoolName.setOnClickListener(this);
        etSchoolPhone = findViewById(R.id.et_school_phone);
        llClearPhone = findViewById(R.id.ll_clear_phone);
        llClearPhone.setOnClickListener(this);
        llSchoolType = findViewById(R.id.ll_school_type);
        llSchoolType.setOnClickListener(this);
        tvSchoolType = findViewById(R.id.tv_school_type);
        rvSchoolType = findViewById(R.id.rv_school_type);
        flChangeType = findViewById(R.id.fl_change_type);
        // Row-reverse with wrap lays tags out from right to left and starts a new line when a row
        // is full.
        rvSchoolType.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW_REVERSE, FlexWrap.WRAP));
        schoolTypeAdapter = new BaseStringAdapter(R.layout.item_school_show_set_tag);
        rvSchoolType.setAdapter(schoolTypeAdapter);
        itemSchoolAddress = findViewById(R.id.item_school_address);
        itemChangeTime = findViewById(R.id.item_change_time);
        itemSchoolAddress.setOnClickListener(this);
        itemChangeTime.setOnClickListener(this);
        tvSchoolEquipment = findViewById(R.id.tv_school_equipment);
        rvSchoolEquipment = findViewById(R.id.rv_school_equipment);
        llChangeEquipment = findViewById(R.id.ll_change_equipment);
        llChangeEquipment.setOnClickListener(this);
        tvSchoolSpecial = findViewById(R.id.tv_school_special);
        rvSchoolSpecial = findViewById(R.id.rv_school_special);
        llChangeSpecial = findViewById(R.id.ll_change_special);
        llChangeSpecial.setOnClickListener(this);
        btnSaveSetting = findViewById(R.id.btn_save_setting);
        btnSaveSetting.setOnClickListener(this);
        rvSchoolEquipment.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW_REVERSE, FlexWrap.WRAP));
        schoolShowSetEquipmentAdapter = new BaseStringAdapter(R.layout.item_school_show_set_tag);
        rvSchoolEquipment.setAdapter(schoolShowSetEquipmentAdapter);
        rvSchoolSpecial.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW_REVERSE, FlexWrap.WRAP));
        schoolShowSetSpecialAdapter = new BaseStringAdapter(R.layout.item_school_show_set_tag);
        rvSchoolSpecial.setAdapter(schoolShowSetSpecialAdapter);
        // At this point the adapters are still empty, so all three placeholders show until the
        // load finishes.
        setTagsStatus();
    }

    @Override
    public void onClick(View v) {
        // Covers every case in the switch, since they all read or write tempBean.
        if (tempBean == null)
            return;
        switch (v.getId()) {
            case R.id.rv_upload:
                // Only the local path is stored and previewed here; the upload waits until save.
                // Cancelling leaves the current image unchanged.
                PicUtils.chooseCropPic(this, 105, 66, new PicUtils.OnPicChooseListener() {
                    @Override
                    public void onResult(String picPath) {
                        tempBean.setImage(picPath);
                        GlideUtils.loadRoundImg(ivSchool, picPath, 4);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.btn_save_setting:
                if (tempBean == null) {
                    return;
                }

                // Checks run in order (image, then name, phone, months and week days, then address
                // with coordinates), and the first failure shows a toast and stops the save.
                if (TextUtils.isEmpty(tempBean.getImage())) {
                    ToastUtils.showLong("请选择校区图片");
                    return;
                }
                // The phone is trimmed, so an input of only spaces counts as empty.
                String phone = etSchoolPhone.getText().toString().trim();
                if (TextUtils.isEmpty(tempBean.getName()) || TextUtils.isEmpty(phone)
                        || tempBean.getMonths().isEmpty() || tempBean.getWeek_days().isEmpty()) {
                    ToastUtils.showLong("请完善校区的信息");
                    return;
                }
                if (TextUtils.isEmpty(tempBean.getAddress()) || TextUtils.isEmpty(tempBean.getLatitude()) || TextUtils.isEmpty(tempBean.getLongitude())) {
                    ToastUtils.showLong("请选择校区地址");
                    return;
                }

                // The EditText is not bound to the bean, so the phone is copied in only once
                // validation has passed.
                tempBean.setPhone(phone);
                // Replaces the field; the success path leaves it open for initData's callback to
                // dismiss, and the failure paths dismiss it directly.
                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                OkGoStringCallback updateInfoCallBack = new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String bodyStr, String message) {
                        ToastUtils.showLong(message);
                        // Tells other screens subscribed to this tag that the store info changed.
                        BusUtils.post("update_school_info", "");
                        initData();
                    }

                    @Override
                    public void onFailed(int id, String failedInfo, String err) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(failedInfo);
                    }
                };
                // The image is uploaded before the info request. A non-empty returned URL replaces
                // the stored path, an empty one keeps the current value, and then tempBean is
                // sent.
                PicUtils.uploadPic(tempBean.getImage(), new PicUtils.OnUploadPicListener() {
                    @Override
                    public void onUpLoadSuccess(String imgUrl) {
                        if (!TextUtils.isEmpty(imgUrl)) {
                            tempBean.setImage(imgUrl);
                        }
                        OkGoUtils.getInstance().setSchoolManageInfo(tempBean, updateInfoCallBack);
                    }

                    @Override
                    public void onUpLoadFail(int id, String failedInfo, String err) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(failedInfo);
                    }
                });
                break;
            case R.id.ll_change_school:
                showChangeSchoolDialog();
                break;
            case R.id.item_change_school_name:
                // A locked name ignores the tap; otherwise EditActivity opens with the current
                // name, and the result comes back under CHANGE_SCHOOL_NAME_REQUEST_CODE.
                if (tempBean.isHash_update_name()) {
                    return;
                }
                EditActivity.start(this, getString(R.string.change_school_name), getString(R.string.change_school_name_tip), tempBean.getName(), 20, CHANGE_SCHOOL_NAME_REQUEST_CODE);
                break;
            case R.id.ll_clear_phone:
                etSchoolPhone.setText("");
                break;
            case R.id.ll_school_type:
                // A locked type ignores the tap, which matches the change marker being hidden in
                // initData.
                if (tempBean.isHash_update_store_type_id()) {
                    return;
                }
                // Single-button warning that the type cannot be changed once set; only the right
                // button goes on to showTypeDialog.
                CommonTipDialog.show(getSupportFragmentManager())
                        .setBtnType(CommonTipDialog.TYPE_SINGLE_BTN)
                        .setDescText("校区类型确定后不可修改，请谨慎选择")
                        .setRightText(getResources().getString(R.string.i_know))
                        .setOnClickListener(new CommonTipDialog.OnClickListener() {
                            @Override
                            public void onRightClick() {
                                showTypeDialog();
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });
                break;
            case R.id.item_school_address:
                // Passes the current address fields and the isHash_update_address flag; the picked
                // values return through CHANGE_SCHOOL_ADDRESS_REQUEST_CODE.
                SchoolAddressActivity.start(this, tempBean.getProvince(), tempBean.getCity(), tempBean.getCounty(), tempBean.getBrief_address(), tempBean.getAddress(), tempBean.getLongitude(), tempBean.getLatitude(), tempBean.isHash_update_address(), CHANGE_SCHOOL_ADDRESS_REQUEST_CODE);
                break;
            case R.id.item_change_time:
                // Passes the current months, week days and open times so the time screen starts
                // from the unsaved state in tempBean.
                SchoolTimeActivity.start(this, tempBean.getMonths(), tempBean.getWeek_days(), tempBean.getOpend_start(), tempBean.getOpend_end(), CHANGE_SCHOOL_TIME_REQUEST_CODE);
                break;
            case R.id.ll_change_equipment:
                // The adapter's current list is passed as the starting tag set; the result then
                // replaces it completely.
                AddSchoolTagActivity.start(this, ADD_EQUIPMENT_REQUEST_CODE, getString(R.string.base_equipment), (ArrayList<String>) schoolShowSetEquipmentAdapter.getData());
                break;
            case R.id.ll_change_special:
                AddSchoolTagActivity.start(this, ADD_SPECIAL_REQUEST_CODE, getString(R.string.school_special), (ArrayList<String>) schoolShowSetSpecialAdapter.getData());
                break;
        }
    }

    /**
     * The first call fetches the category list behind a loading dialog and caches the body in
     * typeData; later calls reuse the cache. Both paths preselect tempBean's current categories,
     * and the listener refreshes the type tags and stores the chosen list in tempBean.
     */
    private void showTypeDialog() {
        if (TextUtils.isEmpty(typeData)) {
            // This local dialog shadows the field, so it does not replace the one the save flow
            // may hold.
            DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
            OkGoUtils.post("http://api.sample-app.example//api/merchants/v1/get/category/list", null, new OkGoStringCallback() {
                @Override
                public void onSuccess(String bodyStr, String message) {
                    dialogLoading.dismiss();
                    typeData = bodyStr;
                    DialogAddSchoolType.newInstance(bodyStr, tempBean.getCategory())
                            .setOptionsSelectChangeListener(typeList -> {
                                ArrayList<String> categoryStringList = new ArrayList<>();
                                for (HomeTypeBean homeTypeBean : typeList) {
                                    categoryStringList.add(homeTypeBean.getTitle());
                                }
                                schoolTypeAdapter.setNewData(categoryStringList);
                                tempBean.setCategory(typeList);
                                setTagsStatus();
                            }).show(getSupportFragmentManager());
                }

                @Override
                public void onFailed(int id, String failedInfo, String err) {
                    dialogLoading.dismiss();
                    ToastUtils.showLong(failedInfo);
                }
            });
        } else {
            DialogAddSchoolType.newInstance(typeData, tempBean.getCategory())
                    .setOptionsSelectChangeListener(typeList -> {
                        ArrayList<String> categoryStringList = new ArrayList<>();
                        for (HomeTypeBean homeTypeBean : typeList) {
                            categoryStringList.add(homeTypeBean.getTitle());
                        }
                        schoolTypeAdapter.setNewData(categoryStringList);
                        tempBean.setCategory(typeList);
                        setTagsStatus();
                    }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        super.onActivitySuccessResult(requestCode, data);
        if (requestCode == ADD_EQUIPMENT_REQUEST_CODE) {
            ArrayList<String> tags = data.getStringArrayListExtra("tags");
            // The returned tags replace the adapter data and tempBean's list together, so the
            // display and the saved value stay the same.
            schoolShowSetEquipmentAdapter.setNewData(tags);
            setTagsStatus();
            tempBean.setStores_info(tags);
        }
        if (requestCode == ADD_SPECIAL_REQUEST_CODE) {
            ArrayList<String> tags = data.getStringArrayListExtra("tags");
            schoolShowSetSpecialAdapter.setNewData(tags);
            setTagsStatus();
            tempBean.setMerchant_stores_tags(tags);
        }
        if (requestCode == CHANGE_SCHOOL_NAME_REQUEST_CODE) {
            String editResult = data.getStringExtra("editResult");
            itemChangeSchoolName.setDetail(editResult);
            tempBean.setName(editResult);

        }
        if (requestCode == CHANGE_SCHOOL_ADDRESS_REQUEST_CODE) {
            String brief_address = data.getStringExtra("brief_address");
            String address = data.getStringExtra("address");
            String city = data.getStringExtra("city");
            String province = data.getStringExtra("province");
            String county = data.getStringExtra("county");
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            itemSchoolAddress.setDetail(brief_address + address);
            tempBean.setBrief_address(brief_address);
            tempBean.setAddress(address);
            tempBean.setProvince(province);
            tempBean.setCity(city);
            tempBean.setCounty(county);
            tempBean.setLongitude(longitude);
            tempBean.setLatitude(latitude);
        }
        // The label switches to "set" whatever times came back; the values themselves are only
        // stored in tempBean.
        if (requestCode == CHANGE_SCHOOL_TIME_REQUEST_CODE) {
            itemChangeTime.setDetail(R.string.hasSet);
            ArrayList<String> months = data.getStringArrayListExtra("months");
            ArrayList<String> week_days = data.getStringArrayListExtra("week_days");
            String opend_start = data.getStringExtra("opend_start");
            String opend_end = data.getStringExtra("opend_end");
            tempBean.setOpend_start(opend_start);
            tempBean.setOpend_end(opend_end);
            tempBean.setMonths(months);
            tempBean.setWeek_days(week_days);
        }

    }

    private void showChangeSchoolDialog() {

    }


}
