/*
 * Resets a password for the phone number passed in the launch intent, using two captchas. On
 * creation it loads an image captcha, whose ckey must be stored before an SMS code can be
 * requested. A successful SMS request starts a 120-second countdown on the resend button. Confirm
 * stays disabled until all four inputs have text, then checks that both passwords match and fit
 * the 8–16 word-character rule before posting phone, SMS code, password and user type. A
 * successful post returns RESULT_OK to the caller and closes the screen.
 */
package com.velroto.sijin.me.setting;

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
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.javabean.PicCaptchaBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvStep, tvPhone, tvGetCaptcha;
    private EditText etImgCaptcha, etCaptcha, etNewPwd, etConfirmPwd;
    private ImageView ivImgCaptcha;
    private LinearLayout llCaptcha;
    private Button btnConfirm;
    /**
     * Set once from the "phone" extra in onCreate; every captcha and reset request uses it.
     */
    private String phone;
    /**
     * Key returned with the last image captcha. It stays null until the first image loads and is
     * replaced each time the image is refreshed.
     */
    private String ckey;
    /**
     * At most one countdown runs at a time; it is cancelled before a new one starts and again in
     * onDestroy.
     */
    private CountDownTimer captchaTimer;

    public static void start(Context context, String phone) {
        Intent starter = new Intent(context, ChangePwdActivity.class);
        starter.putExtra("phone", phone);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        fixKeyboard();
        // initView must run before the intent is read, because tvPhone is assigned there and used
        // just below.
        initView();

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        tvPhone.setText(phone);
        getPicCaptcha();
    }

    private void initView() {
        tvStep = findViewById(R.id.tv_step);
        etImgCaptcha = findViewById(R.id.et_img_captcha);
        ivImgCaptcha = findViewById(R.id.iv_img_captcha);
        ivImgCaptcha.setOnClickListener(this);
        tvPhone = findViewById(R.id.tv_phone);
        etCaptcha = findViewById(R.id.et_captcha);
        tvGetCaptcha = findViewById(R.id.tv_get_captcha);
        tvGetCaptcha.setOnClickListener(this);
        llCaptcha = findViewById(R.id.ll_captcha);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        // One watcher is shared by all four fields, so any edit recomputes the button state from
        // every field. The captcha fields are trimmed but the passwords are not, so a password of
        // only spaces still enables Confirm.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String imgCaptcha = etImgCaptcha.getText().toString().trim();
                String captcha = etCaptcha.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString();
                String confirmPwd = etConfirmPwd.getText().toString();
                if (TextUtils.isEmpty(imgCaptcha) || TextUtils.isEmpty(captcha) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                    btnConfirm.setEnabled(false);
                } else {
                    btnConfirm.setEnabled(true);
                }
            }
        };
        etImgCaptcha.addTextChangedListener(textWatcher);
        etCaptcha.addTextChangedListener(textWatcher);
        etNewPwd.addTextChangedListener(textWatcher);
        etConfirmPwd.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The match check compares the raw text, while updatePwd trims the new password
                // before validating and sending it.
                if (!TextUtils.equals(etNewPwd.getText().toString(), etConfirmPwd.getText().toString())) {
                    ToastUtils.showLong(getString(R.string.confirm_pwd_different));
                } else {
                    updatePwd();
                }
                break;
            case R.id.tv_get_captcha:
                getTextCaptcha();
                break;
            case R.id.iv_img_captcha:
                getPicCaptcha();
                break;
        }
    }

    private void updatePwd() {
        // The loading dialog is shown before validation, so the early return below has to dismiss
        // it itself.
        DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
        String pwd = etNewPwd.getText().toString().trim();
        // matches() needs the whole trimmed password to be 8 to 16 letters, digits or underscores:
        // "abc12345" passes, while "abc 1234" and a 7-character value fail.
        Pattern pattern = Pattern.compile("\\w{8,16}");
        Matcher matcher = pattern.matcher(pwd);
        if (!matcher.matches()) {
            loading.dismiss();
            ToastUtils.showLong(R.string.pwd_matcher_tip);
            return;
        }
        // Signed-in users send their stored user type; otherwise 1 is sent, converted to a string.
        int userType;
        if (UserHelper.isLoginState()) {
            userType = UserHelper.getUserType();
        } else {
            userType = 1;
        }
        String phoneCaptcha = etCaptcha.getText().toString().trim();
        OkGoUtils.getInstance().updatePwd(phone, phoneCaptcha, pwd, userType + "", new OkGoStringCallback() {
            @Override
            public void getHeader(Headers headers) {
                super.getHeader(headers);
                // The Token header from this response is stored only when signed in, replacing the
                // saved token.
                if (UserHelper.isLoginState()) {
                    String token = headers.get("Token");
                    UserHelper.saveToken(token);
                }
            }

            @Override
            public void onSuccess(String data, String msg) {
                loading.dismiss();
                ToastUtils.showLong(R.string.set_new_pwd_success);
                // RESULT_OK tells a caller that started this screen for a result that the password
                // changed.
                ChangePwdActivity.this.setResult(RESULT_OK);
                ChangePwdActivity.this.finish();
            }

            @Override
            public void onFailed(int errno, String errmsg, String data) {
                loading.dismiss();
                ToastUtils.showLong(errmsg);
            }
        });
    }

    private void getPicCaptcha() {
        OkGoUtils.getInstance().sendPicCaptcha(new OkGoStringCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                PicCaptchaBean captchaBean = GsonUtils.fromJson(data, PicCaptchaBean.class);
                String captchaBase64 = captchaBean.getImg();
                // The img field holds a prefix, a comma, then Base64 data. Only the part after the
                // first comma is decoded and handed to Glide as bytes.
                String base64Pic = captchaBase64.split(",")[1];
                byte[] imgByte = Base64.decode(base64Pic, Base64.DEFAULT);
                Glide.with(ChangePwdActivity.this).load(imgByte).into(ivImgCaptcha);
                // Storing ckey here is what lets getTextCaptcha pass its non-empty check.
                ckey = captchaBean.getCkey();
            }

            @Override
            public void onFailed(int errno, String errmsg, String data) {
                ToastUtils.showLong(errmsg);
            }
        });
    }

    private void getTextCaptcha() {
        String imgCaptcha = etImgCaptcha.getText().toString().trim();
        // Checks run in order: phone first, then the typed image captcha and a loaded ckey. The
        // request is sent only when all three are present.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(R.string.plz_input_phone);
        } else if (TextUtils.isEmpty(imgCaptcha) || TextUtils.isEmpty(ckey)) {
            ToastUtils.showLong(R.string.plz_input_img_captcha);
        } else {
            DialogLoading loading = DialogLoading.show(getSupportFragmentManager());
            OkGoUtils.getInstance().sendTextCaptcha(phone, imgCaptcha, ckey, new OkGoStringCallback() {
                @Override
                public void onSuccess(String data, String msg) {
                    ToastUtils.showLong(R.string.has_send_phone_captcha);
                    loading.dismiss();

                    if (captchaTimer != null) {
                        captchaTimer.cancel();
                        captchaTimer = null;
                    }
                    // Runs for 120 * 1000 ms with a tick each second. Each tick shows the whole
                    // seconds left by integer division, so 119,400 ms shows "119s". The button
                    // stays disabled until onFinish restores its label.
                    captchaTimer = new CountDownTimer(120 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int seconds = (int) (millisUntilFinished / 1000);
                            tvGetCaptcha.setText(seconds + "s");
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
                public void onFailed(int errno, String errmsg, String data) {
                    loading.dismiss();
                    ToastUtils.showLong(errmsg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from calling onTick or onFinish on views after the
        // activity is gone.
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
        super.onDestroy();
    }
}
