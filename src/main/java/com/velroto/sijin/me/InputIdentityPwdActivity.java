/*
 * Logs the user in as the identity passed from the identity list, using either a password or an
 * SMS code that first needs a picture captcha. The intent's bean supplies the avatar, name, phone
 * and type, and its has_pwd flag picks the starting mode. The password field's visibility is the
 * single mode flag, and refreshBtn, the login click and the mode toggle all read it. A picture
 * captcha must load first, because its ckey and the typed image text are both required to request
 * the SMS code. Sending the SMS code starts a two-minute resend countdown.
 */
package com.velroto.sijin.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.projectres.utils.picutils.GlideUtils;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.javabean.LoginSuccessBean;
import com.velroto.sijin.guide.javabean.PicCaptchaBean;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.me.javabean.ChangeIdentityBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import okhttp3.Headers;

public class InputIdentityPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivIdentityHeader;
    private TextView tvIdentityName;
    private EditText etIdentityPwd;
    private Button btnLogin;
    private ChangeIdentityBean bean;
    private EditText etCaptcha;
    private ImageView ivImgCaptcha;
    private TextView tvGetCaptcha;
    private LinearLayout llCaptcha;
    private EditText etImgCaptcha;
    private TextView tvChangeLoginType;
    /**
     * Key returned with the latest picture captcha. It is null until one loads, and getTextCaptcha
     * refuses to run while it is null.
     */
    private String ckey;
    /**
     * Resend countdown, kept so that a new send or onDestroy can cancel the running one.
     */
    private CountDownTimer captchaTimer;

    public static void start(Context context, ChangeIdentityBean bean) {
        Intent intent = new Intent(context, InputIdentityPwdActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_identity_pwd);
        bean = getIntent().getParcelableExtra("bean");
        initView();
        GlideUtils.loadHeaderImage(ivIdentityHeader, bean.getImage());
        tvIdentityName.setText(bean.getNick_name());
        // A value of 1 starts password mode with the toggle available. Any other value starts code
        // mode, hides the toggle so the user cannot leave that mode, and fetches a picture captcha
        // right away.
        if (bean.getHas_pwd() == 1) {
            tvChangeLoginType.setText("手机验证码登录");
            llCaptcha.setVisibility(View.GONE);
            etIdentityPwd.setVisibility(View.VISIBLE);
        } else {
            llCaptcha.setVisibility(View.VISIBLE);
            etIdentityPwd.setVisibility(View.GONE);
            tvChangeLoginType.setVisibility(View.GONE);
            tvChangeLoginType.setText("密码登录");
            getPicCaptcha();
        }
        // Runs after the visibility choice above, because refreshBtn picks which field to check
        // from it.
        refreshBtn();
    }

    private void initView() {
        ivIdentityHeader = findViewById(R.id.iv_identity_header);
        tvIdentityName = findViewById(R.id.tv_identity_name);
        etIdentityPwd = findViewById(R.id.et_identity_pwd);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        llCaptcha = findViewById(R.id.ll_captcha);
        etImgCaptcha = findViewById(R.id.et_img_captcha);
        ivImgCaptcha = findViewById(R.id.iv_img_captcha);
        etCaptcha = findViewById(R.id.et_captcha);
        tvGetCaptcha = findViewById(R.id.tv_get_captcha);
        tvChangeLoginType = findViewById(R.id.tv_change_login_type);
        tvChangeLoginType.setOnClickListener(this);
        ivImgCaptcha.setOnClickListener(this);
        tvGetCaptcha.setOnClickListener(this);
        // One watcher serves all three fields, so any edit re-evaluates the login button.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshBtn();
            }
        };
        etIdentityPwd.addTextChangedListener(textWatcher);
        etImgCaptcha.addTextChangedListener(textWatcher);
        etCaptcha.addTextChangedListener(textWatcher);
    }

    /**
     * Enables login only when the active mode's field holds non-blank text after trimming. In code
     * mode only the SMS code counts; the picture captcha text does not.
     */
    private void refreshBtn() {
        if (etIdentityPwd.getVisibility() == View.VISIBLE) {
            String s = etIdentityPwd.getText().toString().trim();
            btnLogin.setEnabled(!TextUtils.isEmpty(s));
        } else {
            String s = etCaptcha.getText().toString().trim();
            btnLogin.setEnabled(!TextUtils.isEmpty(s));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login: {

                DialogLoading dialogLoading = DialogLoading.show(this.getSupportFragmentManager());
                // Shared by both login modes. The Token response header is stored through
                // UserHelper. On success the raw response string is saved as login info, then
                // MainActivity opens and this screen closes; failures dismiss the dialog and toast
                // the message.
                OkGoStringCallback callback = new OkGoStringCallback() {
                    @Override
                    public void getHeader(Headers headers) {
                        super.getHeader(headers);
                        String token = headers.get("Token");
                        UserHelper.saveToken(token);
                    }

                    @Override
                    public void onSuccess(String s, String msg) {
                        //保存用户信息
                        LoginSuccessBean userBean = GsonUtils.fromJson(s, LoginSuccessBean.class);
                        UserHelper.saveLoginInfo(s);
                        dialogLoading.dismiss();
                        MainActivity.start(InputIdentityPwdActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg, String data) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                    }
                };
                // Phone and type always come from the chosen identity. The password is sent as
                // typed, while the SMS code is trimmed.
                if (etIdentityPwd.getVisibility() == View.VISIBLE) {
                    //密码登录
                    OkGoUtils.getInstance().login(bean.getPhone(), etIdentityPwd.getText().toString(), bean.getType(), callback);
                } else {
                    //验证码登录
                    OkGoUtils.getInstance().loginByCode(bean.getPhone(), etCaptcha.getText().toString().trim(), bean.getType(), callback);
                }
                break;
            }
            case R.id.iv_img_captcha: {
                getPicCaptcha();
                break;
            }
            case R.id.tv_change_login_type: {
                // Switching to code mode fetches a fresh picture captcha each time, which replaces
                // ckey. Switching back to password mode leaves ckey and any running countdown
                // untouched. refreshBtn then re-checks the field now shown.
                if (etIdentityPwd.getVisibility() == View.VISIBLE) {
                    tvChangeLoginType.setText("密码登录");
                    llCaptcha.setVisibility(View.VISIBLE);
                    etIdentityPwd.setVisibility(View.GONE);
                    getPicCaptcha();
                } else {
                    llCaptcha.setVisibility(View.GONE);
                    etIdentityPwd.setVisibility(View.VISIBLE);
                    tvChangeLoginType.setText("手机验证码登录");
                }
                refreshBtn();
                break;
            }
            case R.id.tv_get_captcha: {
                getTextCaptcha();
                break;
            }
        }
    }

    private void getPicCaptcha() {
        OkGoUtils.getInstance().sendPicCaptcha(new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                PicCaptchaBean captchaBean = GsonUtils.fromJson(s, PicCaptchaBean.class);
                // The image field is split on commas and the second piece is Base64-decoded, so
                // anything before the first comma is dropped. A value with no comma throws here.
                // Glide then loads the decoded bytes.
                String imgBase64 = captchaBean.getImg().split(",")[1];
                byte[] bitmapByte = Base64.decode(imgBase64, Base64.DEFAULT);
                Glide.with(InputIdentityPwdActivity.this)
                        .load(bitmapByte)
                        .into(ivImgCaptcha);
                // The key is stored only after the image is shown. The SMS request sends it
                // together with the text the user reads from that image.
                ckey = captchaBean.getCkey();
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Checks that the identity has a phone and that both a typed picture captcha and a ckey exist,
     * toasting the matching prompt if not. Then it asks the server to send the SMS code.
     */
    private void getTextCaptcha() {
        String phone = bean.getPhone();
        String imgCaptcha = etImgCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(R.string.plz_input_phone);
            return;
        }
        if (TextUtils.isEmpty(imgCaptcha) || TextUtils.isEmpty(ckey)) {
            ToastUtils.showLong(R.string.plz_input_img_captcha);
            return;
        }
        DialogLoading dialogLoading = DialogLoading.show(this.getSupportFragmentManager());
        OkGoUtils.getInstance().sendTextCaptcha(phone, imgCaptcha, ckey, new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                ToastUtils.showLong(R.string.has_send_phone_captcha);
                dialogLoading.dismiss();
                // Any earlier countdown is cancelled first, so two timers never write the same
                // label.
                if (captchaTimer != null) {
                    captchaTimer.cancel();
                    captchaTimer = null;
                }
                // Runs two minutes with one-second ticks. The first tick fires at once and shows
                // about 120s. Each tick divides the remaining milliseconds by 1000 (45600 ms shows
                // 45s) and keeps the send link disabled. onFinish re-enables the link and restores
                // its label.
                captchaTimer = new CountDownTimer(120000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int second = (int) (millisUntilFinished / 1000);
                        tvGetCaptcha.setText(second + "s");
                        tvGetCaptcha.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        tvGetCaptcha.setEnabled(true);
                        tvGetCaptcha.setText(R.string.get_captcha);
                    }
                }.start();
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks from updating the views of a destroyed screen.
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
        super.onDestroy();
    }
}
