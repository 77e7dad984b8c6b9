/*
 * Lets the user view and, when allowed, set a school campus address made of province, city,
 * county, a brief address, a detailed address and coordinates. start passes these values in and
 * launches the screen for a result. onCreate binds the views, attaches a watcher that toggles the
 * clear button, and then initData fills the fields and uses the hash_update_address flag to decide
 * whether editing is locked. In editable mode, picking on the map checks location service and
 * permission, opens MapActivity and overwrites the stored fields from its result. The title bar's
 * right action confirms through a dialog and returns all seven values with RESULT_OK.
 */
package com.velroto.sijin.me.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.component.CommonTipDialog;

public class SchoolAddressActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarNormal titleAddress;
    private TextView tvBriefAddress;
    private ImageView ivChooseAddress;
    private EditText etAddress;
    private LinearLayout llChooseAddress;
    private LinearLayout llClearTag;
    /**
     * These fields hold the currently chosen location. They are seeded from the launching intent,
     * replaced by each map result, and returned unchanged on confirm.
     */
    private String brief_address;
    private String longitude;
    private String latitude;
    private String province;
    private String city;
    private String county;

    /**
     * The context is cast to Activity, so this must be called from an Activity, which later
     * receives the chosen address in its onActivityResult under requestCode. Passing
     * hash_update_address as true opens the screen read-only.
     */
    public static void start(Context context, String province, String city,
                             String county, String brief_address,
                             String address, String longitude,
                             String latitude, boolean hash_update_address, int requestCode) {
        Intent intent = new Intent(context, SchoolAddressActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("brief_address", brief_address);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("county", county);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("hash_update_address", hash_update_address);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_school_address);

        initView();

        // The watcher is attached before initData, so the setText there also runs afterTextChanged
        // and sets the clear button's initial visibility from the starting address.
        etAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // 这个方法是在EditText的内容改变之前被调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 这个方法是在EditText的内容正在改变的时候被调用
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 这个方法是在EditText的内容改变之后被调用
                if (TextUtils.isEmpty(etAddress.getText().toString())) {
                    llClearTag.setVisibility(View.GONE);
                } else {
                    llClearTag.setVisibility(View.VISIBLE);
                }
            }
        });
        // This must run after initView because it writes into the bound views.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        brief_address = intent.getStringExtra("brief_address");
        String address = intent.getStringExtra("address");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        county = intent.getStringExtra("county");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        // A launch without this extra defaults to true, so the address is shown locked.
        boolean hash_update_address = intent.getBooleanExtra("hash_update_address", true);
        tvBriefAddress.setText(brief_address);
        etAddress.setText(address);
        // The locked branch disables the text field, hides the map arrow and clear button, and
        // sets the title's right type to -1 instead of 1. This hiding overrides the visibility the
        // watcher set from the initial text.
        if (hash_update_address) {
            //不允许修改地址
            etAddress.setEnabled(false);
            ivChooseAddress.setVisibility(View.GONE);
            llClearTag.setVisibility(View.GONE);
            titleAddress.setRightType(-1);
        } else {
            //允许修改地址
            llChooseAddress.setOnClickListener(this);
            titleAddress.setRightType(1);
            titleAddress.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed first, so an empty or whitespace-only address such as "
                    // " becomes "" and the tap is ignored without showing a dialog.
                    final String addressStr = etAddress.getText().toString().trim();
                    if (addressStr.isEmpty()) return;

                    // The dialog warns that the campus address cannot be changed once confirmed.
                    // Only the right button returns a result; the left button leaves the user on
                    // this screen.
                    CommonTipDialog.show(getSupportFragmentManager())
                            .setBtnType(CommonTipDialog.TYPE_TWO_BTN)
                            .setDescText("校区地址确定后不可修改，请谨慎选择")
                            .setRightText(getResources().getString(R.string.i_know))
                            .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    // The brief address, coordinates and region come from the
                                    // latest map pick, or from the launch values if none was made,
                                    // while the detailed address is whatever text the user left in
                                    // the field.
                                    Intent intent = new Intent();
                                    intent.putExtra("brief_address", brief_address);
                                    intent.putExtra("address", addressStr);
                                    intent.putExtra("longitude", longitude);
                                    intent.putExtra("latitude", latitude);
                                    intent.putExtra("province", province);
                                    intent.putExtra("city", city);
                                    intent.putExtra("county", county);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                }
            });
        }
    }

    private void initView() {
        titleAddress = findViewById(R.id.title_address);
        tvBriefAddress = findViewById(R.id.et_choose_address);
        ivChooseAddress = findViewById(R.id.iv_choose_address);
        llChooseAddress = findViewById(R.id.ll_choose_address);
        etAddress = findViewById(R.id.et_address_tag);
        llClearTag = findViewById(R.id.ll_clear_tag);
        // The clear row's listener is always registered, even though the row stays hidden in
        // locked mode.
        llClearTag.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear_tag:
                // Emptying the field fires the watcher, which hides the clear row again.
                etAddress.setText("");
                break;
            case R.id.ll_choose_address:
                // If location service is off, a dialog offers to open the system location settings
                // and the permission is not requested.
                if (MyAppUtils.checkLocationService(this)) {
                    // The LOCATION permission group is requested here. When it is granted,
                    // MapActivity opens for a result under SCHOOL_ADDRESS_REQUEST_CODE, which
                    // onActivityResult handles.
                    PermissionUtils.permission("LOCATION").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            LogUtils.e("权限都完成了");
                            MapActivity.startSchool(SchoolAddressActivity.this, MapActivity.SCHOOL_ADDRESS_REQUEST_CODE);
                        }

                        @Override
                        public void onDenied() {
                            LogUtils.e("权限拒绝");
                            ToastUtils.showLong(R.string.lack_of_permission);
                            // If the permission is denied, a toast is shown and the app's system
                            // details page opens so the permission can be granted there by hand.
                            AppUtils.launchAppDetailsSettings();
                        }
                    }).request();
                } else {
                    CommonTipDialog.show(getSupportFragmentManager())
                            .setDescText(R.string.location_service_close_tip)
                            .setOnClickListener(new CommonTipDialog.OnClickListener() {
                                @Override
                                public void onRightClick() {
                                    //系统设置位置服务
                                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }

                                @Override
                                public void onLeftClick() {

                                }
                            });
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful map result is handled, so a cancelled pick keeps the previous values.
        // Every stored field is replaced by the result's extras, which are null where an extra is
        // absent, and the detailed address the user typed is overwritten.
        if (resultCode == RESULT_OK && requestCode == MapActivity.SCHOOL_ADDRESS_REQUEST_CODE) {
            longitude = data.getStringExtra("longitude");
            latitude = data.getStringExtra("latitude");
            brief_address = data.getStringExtra("brief_address");
            String address = data.getStringExtra("address");
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            county = data.getStringExtra("county");
            tvBriefAddress.setText(brief_address);
            etAddress.setText(address);
        }
    }
}
