/*
 * Shows and edits the current user's profile: avatar, nickname, sex and birthday. onCreate shows a
 * loading dialog and fetches the account, whose JSON becomes the shared bean that every edit
 * writes into, while the views only mirror it. The avatar comes from a picture picker, the
 * nickname from EditActivity through onActivitySuccessResult, and sex and birthday from picker
 * dialogs. The title bar's right button saves: it uploads the avatar first and puts the returned
 * URL in the bean, then sends the bean to the server. On success it fetches the account again,
 * which refreshes the views, stores the JSON and broadcasts it.
 */
package com.velroto.sijin.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.CircleImageView;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.javabean.UserInfoBean;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.component.CommonChooseDialog;
import com.velroto.sijin.utils.component.CommonDateDialog;
import com.velroto.sijin.utils.component.CommonItemNew;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.ArrayList;

/**
 * 用户信息界面
 */
public class UserInfoSettingActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarNormal titleInfo;
    private LinearLayout llContainer;
    private LinearLayout llHeader;
    private TextView tvItemTitle;
    private CircleImageView ivHeader;
    private CommonItemNew itemName;
    private CommonItemNew itemSex;
    private CommonItemNew itemBirthday;

    /**
     * Tags the nickname edit so that onActivitySuccessResult can recognise its result.
     */
    public static final int REQUEST_CODE_NAME = 1001;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_setting);

        initView();

        // Stored in the field so that getAccount's callbacks can dismiss it.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        getAccount();
    }

    private void initView() {
        titleInfo = (TitleBarNormal) findViewById(R.id.title_info);
        titleInfo.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAccount();
            }
        });
        llContainer = findViewById(R.id.ll_container);
        llHeader = findViewById(R.id.ll_header);
        tvItemTitle = findViewById(R.id.tv_item_title);
        ivHeader = findViewById(R.id.iv_header);
        itemName = findViewById(R.id.item_name);
        itemSex = findViewById(R.id.item_sex);
        itemBirthday = findViewById(R.id.item_birthday);

        llHeader.setOnClickListener(this);
        itemName.setOnClickListener(this);
        itemSex.setOnClickListener(this);
        itemBirthday.setOnClickListener(this);

        // Placeholder text until getAccount fills in the real birthday.
        itemBirthday.setDetail("请选择");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header: {
                // The picked picture's local path is shown at once and stored in the bean; it is
                // uploaded only when the user saves.
                PicUtils.chooseCropPic(this, 1, 1, new PicUtils.OnPicChooseListener() {
                    @Override
                    public void onResult(String imgPath) {
                        GlideUtils.loadImg(ivHeader, imgPath);
                        bean.setImage(imgPath);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            break;
            case R.id.item_name:
                // Passes the current nickname as hint and starting text, with an empty tip and a
                // limit of 10. EditActivity therefore enables save only after the name changes.
                EditActivity.start(this, getString(R.string.change_nick_name), "", bean.getNick_name(), 10, REQUEST_CODE_NAME);
                break;
            case R.id.item_sex: {
                final ArrayList<String> list = MyAppUtils.getSexList();
                CommonChooseDialog.newInstance()
                        .setData(list)
                        .setOptionsSelectChangeListener(new CommonChooseDialog.OnOptionsSelectChangeListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3) {
                                itemSex.setDetail(list.get(options1));
                                // The list index is zero-based while the stored sex value starts
                                // at 1, so the first entry stores 1 and the second stores 2.
                                bean.setSex(options1 + 1);
                            }
                        })
                        .show(getSupportFragmentManager());
            }
            break;
            case R.id.item_birthday: {
                // The dialog opens at the bean's current birthday value.
                CommonDateDialog.newInstance(bean.getBirthday())
                        .setOptionsSelectChangeListener(new CommonDateDialog.OnOptionsSelectChangeListener() {
                            @Override
                            public void onTimeSelect(long time) {
                                bean.setBirthday(time);
                                // The birthday is kept in seconds, and multiplying by 1000L gives
                                // milliseconds for formatting. For example, 86400 becomes 86400000
                                // ms.
                                itemBirthday.setDetail(TimeUtils.millis2String(time * 1000L, "yyyy-MM-dd"));
                            }
                        })
                        .show(getSupportFragmentManager());
            }
            break;
        }
    }

    @Override
    public void onActivitySuccessResult(int requestCode, Intent data) {
        super.onActivitySuccessResult(requestCode, data);

        switch (requestCode) {
            case REQUEST_CODE_NAME: {
                // The name is written to both the row and the bean, so the empty check in
                // updateAccount sees the new value.
                String editResult = data.getStringExtra("editResult");
                itemName.setDetail(editResult);
                bean.setNick_name(editResult);
            }
            break;
        }
    }

    private void updateAccount() {
        // Validation reads the row text rather than the bean; every edit path keeps the two equal.
        if (TextUtils.isEmpty(itemName.getDetail())) {
            ToastUtils.showLong(R.string.plz_input_nick_name);
            return;
        }
        // Replaces the field so that the upload and update callbacks dismiss this dialog.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        // The avatar upload must finish first because the account update sends the URL it returns.
        PicUtils.uploadPic(bean.getImage(), new PicUtils.OnUploadPicListener() {
            @Override
            public void onUpLoadSuccess(String imgUrl) {
                bean.setImage(imgUrl);

                OkGoUtils.getInstance().updateAccount(bean, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        // 更新成功，重新获取一次信息
                        ToastUtils.showLong(msg);
                        // The dialog is left open on success, and getAccount dismisses it when the
                        // refetch completes.
                        getAccount();
                    }

                    @Override
                    public void onFailed(int code, String desc, String json) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(desc);
                    }
                });
            }

            @Override
            public void onUpLoadFail(int code, String desc, String json) {
                dialogLoading.dismiss();
                ToastUtils.showLong(desc);
            }
        });
    }

    private DialogLoading dialogLoading;
    private UserInfoBean bean;

    private void getAccount() {
        OkGoUtils.getInstance().getAccountInfo(new OkGoStringCallback() {
            @Override
            public void onSuccess(String json, String msg) {
                dialogLoading.dismiss();
                llContainer.setVisibility(View.VISIBLE);

                // The bean is replaced by a fresh parse, which drops any unsaved local edits.
                bean = GsonUtils.fromJson(json, UserInfoBean.class);

                GlideUtils.loadHeaderImage(ivHeader, bean.getImage());
                itemName.setDetail(bean.getNick_name());
                itemSex.setDetail(MyAppUtils.getSex(bean.getSex()));
                // The server's birthday is in seconds, hence the 1000L factor.
                itemBirthday.setDetail(TimeUtils.millis2String(bean.getBirthday() * 1000L, "yyyy-MM-dd"));

                // 保存登录信息 ------------------------------------------
                UserHelper.saveUserInfo(json);
                // Publishes the raw account JSON to BusUtils subscribers of the "update_user_info"
                // tag.
                BusUtils.post("update_user_info", json);
            }

            @Override
            public void onFailed(int code, String desc, String json) {
                dialogLoading.dismiss();
                ToastUtils.showLong(desc);
            }
        });
    }
}
