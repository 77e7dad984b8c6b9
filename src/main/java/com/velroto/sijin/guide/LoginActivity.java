/*
 * Runs a two-step login: the user first picks an identity, which sets loginType and swaps the
 * identity chooser for the login form. An image captcha is fetched on create, and its typed text
 * plus the returned ckey are required to request an SMS code. The login request sends the phone,
 * the SMS code and loginType, and the token header and response body are stored through
 * UserHelper. The static needBack and afterLoginBack flags, set by the two start methods, decide
 * where the user goes after logging in. A static one-second timer throttles repeated startNeedBack
 * calls.
 */
package com.velroto.sijin.guide;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.javabean.LoginSuccessBean;
import com.velroto.sijin.guide.javabean.PicCaptchaBean;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.utils.SPContants;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import okhttp3.Headers;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView svLogin;
    private LinearLayout llBack;
    private LinearLayout llChooseIdentity;
    private TextView tvLoginTip;
    private EditText etPhone;
    private LinearLayout llClearPhone;
    private ImageView ivImgCaptcha;
    private EditText etCaptcha;
    private TextView tvGetCaptcha;
    private Button btnLogin;
    private LinearLayout llLoginWithWechat;
    private LinearLayout llLoginWithPwd;
    private ImageView ivRead;
    private TextView tvServiceAgreement;
    private TextView tvPrivacyAgreement;
    private EditText etImgCaptcha;
    /**
     * Shared by all instances. canGoLogin is cleared when startNeedBack launches the screen, and
     * it becomes true again either when this timer finishes 1000 ms later or in onDestroy.
     */
    private static CountDownTimer canGoLoginTimer;
    private static boolean canGoLogin = true;
    /**
     * Per-instance 120-second SMS countdown. It is kept in a field so that a new request and
     * onDestroy can cancel it.
     */
    private CountDownTimer captchaTimer;

    /**
     * Set only by the identity clicks in onClick, and stays 0 until one of them runs. It is sent
     * with the code login and forwarded to password login.
     */
    private int loginType;
    /**
     * Key for the image captcha currently shown. It is null until sendPicCaptcha succeeds, and
     * getTextCaptcha refuses to send while it is empty.
     */
    private String ckey;

    /**
     * Clears every activity, then sets needBack to false, so a successful login always continues
     * to MainActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        //打开动画
        ActivityUtils.finishAllActivities(R.anim.open_enter, R.anim.open_exit);
        needBack = false;
        context.startActivity(intent);
    }

    /**
     * Static, so the values from the most recent start call apply to whichever LoginActivity
     * instance finishes the login.
     */
    private static boolean needBack;
    private static boolean afterLoginBack;

    /**
     * Each call restarts the one-second timer and launches only while canGoLogin is true. For
     * example, with two calls 300 ms apart, the first launches and clears the flag, and the second
     * restarts the timer and is dropped. The flag returns to true 1000 ms after the last call.
     */
    public static void startNeedBack(Context context, boolean afterLoginBack) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (canGoLoginTimer!=null) {
            canGoLoginTimer.cancel();
        }
        canGoLoginTimer = new CountDownTimer(1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                canGoLogin = true;
                LogUtils.eTag("LoginActivity","onFinish===倒计时结束,又可以点击跳转loginActivity了");
            }
        };
        canGoLoginTimer.start();
        if (canGoLogin) {
            LogUtils.eTag("LoginActivity","startNeedBack===可以跳转");
            needBack = true;
            LoginActivity.afterLoginBack = afterLoginBack;
            context.startActivity(intent);
            canGoLogin = false;
        } else {
            LogUtils.eTag("LoginActivity","startNeedBack===倒计时未结束,还不能跳转");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the captcha timer stops its ticks from touching this activity's views after
        // it is destroyed. Resetting canGoLogin lets the next startNeedBack launch at once.
        if (captchaTimer !=null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
        if (canGoLoginTimer!=null) {
            canGoLoginTimer.cancel();
            canGoLoginTimer = null;
            canGoLogin = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

        // A fresh image captcha and ckey are fetched each time the activity is created, so an SMS
        // code can be requested straight away.
        getPicCaptcha();

        // Pre-fills the phone field from the saved account when one exists.
        String phone = SPUtils.getInstance().getString("login_user_account");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // No empty check is done here, because the text watcher keeps the login button enabled
        // only while all three fields have text. The loading dialog is dismissed in both the
        // success and the failure callback.
        String mobile = etPhone.getText().toString().trim();
        String code = etCaptcha.getText().toString().trim();
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().loginByCode(mobile, code, loginType, new OkGoStringCallback() {
            @Override
            public void getHeader(Headers headers) {
                super.getHeader(headers);
                // The session token is read from the response's Token header, not from the JSON
                // body.
                UserHelper.saveToken(headers.get("Token"));
            }

            @Override
            public void onSuccess(String response, String msg) {
                LoginSuccessBean loginSuccessBean = GsonUtils.fromJson(response, LoginSuccessBean.class);
                UserHelper.saveLoginInfo(response);
                dialogLoading.dismiss();

                // needBack false leads to MainActivity. needBack true with afterLoginBack true
                // only finishes, returning to the caller. needBack true with afterLoginBack false
                // opens MainActivity and then finishes.
                if (needBack) {
                    if (!afterLoginBack) {
                        MainActivity.start(LoginActivity.this);
                    }
                    finish();
                } else {
                    MainActivity.start(LoginActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(errMsg);
            }
        });
    }

    /**
     * 获取图片验证
     */
    private void getPicCaptcha() {
        OkGoUtils.getInstance().sendPicCaptcha(new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                PicCaptchaBean picCaptchaBean = GsonUtils.fromJson(response, PicCaptchaBean.class);
                String base64 = picCaptchaBean.getImg();
                // The img value is split on commas, and only the element at index 1 is
                // Base64-decoded and passed to Glide as bytes.
                String[] base64s = base64.split(",");
                byte[] decode = Base64.decode(base64s[1], Base64.DEFAULT);
                Glide.with(LoginActivity.this).load(decode).into(ivImgCaptcha);
                // The stored ckey is paired with the image just shown. Tapping the image fetches a
                // new pair and replaces both.
                ckey = picCaptchaBean.getCkey();
            }

            @Override
            public void onFailed(int errCode, String errMsg, String data) {
                ToastUtils.showLong(errMsg);
            }
        });
    }

    /**
     * 获取短信验证
     */
    private void getTextCaptcha() {
        String mobile = etPhone.getText().toString().trim();
        String code = etImgCaptcha.getText().toString().trim();
        // The phone number, the typed image captcha and a ckey must all be present before the SMS
        // request is sent. Each missing value shows a toast and returns early.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLong(R.string.plz_input_phone);
            return;
        }
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(ckey)) {
            ToastUtils.showLong(R.string.plz_input_img_captcha);
            return;
        }
        DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().sendTextCaptcha(mobile, code, ckey, new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                ToastUtils.showLong(R.string.has_send_phone_captcha);
                dialogLoading.dismiss();
                // Any running countdown is cancelled first, so two timers never write the label at
                // the same time.
                if (captchaTimer !=null) {
                    captchaTimer.cancel();
                    captchaTimer = null;
                }
                // Counts down 120000 ms in 1000 ms ticks. The label shows whole seconds because
                // integer division truncates, so 119500 ms gives "119s". The button stays disabled
                // until onFinish restores its text and enables it.
                captchaTimer = new CountDownTimer(120000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int second = (int)(millisUntilFinished/1000);
                        tvGetCaptcha.setText(second+"s");
                        tvGetCaptcha.setEnabled(false);
                    }

                    @Override
                    public void onFinish() {
                        tvGetCaptcha.setEnabled(true);
                        tvGetCaptcha.setText(R.string.get_captcha);
                    }
                };
                captchaTimer.start();
            }

            @Override
            public void onFailed(int errCode, String errMsg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(errMsg);
            }
        });
    }

    private void initView() {
        svLogin = findViewById(R.id.sv_login);
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        tvLoginTip = findViewById(R.id.tv_login_tip);
        etPhone = findViewById(R.id.et_phone);
        llClearPhone = findViewById(R.id.ll_clear_phone);
        llClearPhone.setOnClickListener(this);
        etImgCaptcha = findViewById(R.id.et_img_captcha);
        ivImgCaptcha = findViewById(R.id.iv_img_captcha);
        ivImgCaptcha.setOnClickListener(this);
        etCaptcha = findViewById(R.id.et_captcha);
        tvGetCaptcha = findViewById(R.id.tv_get_captcha);
        tvGetCaptcha.setOnClickListener(this);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        llLoginWithWechat = findViewById(R.id.ll_login_with_wechat);
        llLoginWithWechat.setOnClickListener(this);
        llLoginWithPwd = findViewById(R.id.ll_login_with_pwd);
        llLoginWithPwd.setOnClickListener(this);
        ivRead = findViewById(R.id.iv_read);
        LinearLayout llRead = findViewById(R.id.ll_read);
        llRead.setOnClickListener(this);
        tvServiceAgreement = findViewById(R.id.tv_service_agreement);
        tvServiceAgreement.setOnClickListener(this);
        tvPrivacyAgreement = findViewById(R.id.tv_privacy_agreement);
        tvPrivacyAgreement.setOnClickListener(this);

        // One watcher is shared by all three fields. Whichever field changes, all three are
        // re-read, and login is enabled only when none of them is empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = etPhone.getText().toString().trim();
                String imgCaptcha = etImgCaptcha.getText().toString().trim();
                String captcha = etCaptcha.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(captcha) && !TextUtils.isEmpty(imgCaptcha)) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }
        };
        etCaptcha.addTextChangedListener(textWatcher);
        etPhone.addTextChangedListener(textWatcher);
        etImgCaptcha.addTextChangedListener(textWatcher);

        llChooseIdentity = findViewById(R.id.ll_choose_identity);
        LinearLayout llIdentityBack = findViewById(R.id.ll_identity_back);
        LinearLayout llStudent = findViewById(R.id.ll_student);
        LinearLayout llTeacher = findViewById(R.id.ll_teacher);
        LinearLayout llSchool = findViewById(R.id.ll_school);
        LinearLayout llOrganization = findViewById(R.id.ll_organization);

        llIdentityBack.setOnClickListener(this);
        llStudent.setOnClickListener(this);
        llTeacher.setOnClickListener(this);
        llSchool.setOnClickListener(this);
        llOrganization.setOnClickListener(this);

        // Restores the agreement checkbox from the saved preference, so the choice persists across
        // launches.
        ivRead.setSelected(SPUtils.getInstance().getBoolean(SPContants.READ_USER_AGREEMENT, false));
    }

    @Override
    public void onBackPressed() {
        // While the form is visible, Back returns to the identity chooser instead of closing the
        // screen.
        if (svLogin.getVisibility()==View.VISIBLE) {
            svLogin.setVisibility(View.GONE);
            llChooseIdentity.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four identity cases differ only in the loginType value (8, 6, 2 or 1) and the
            // tip text. Each one hides the chooser and shows the form.
            case R.id.ll_organization: {//机构
                loginType = 8;
                llChooseIdentity.setVisibility(View.GONE);
                svLogin.setVisibility(View.VISIBLE);
                tvLoginTip.setText("机构端暂未开放注册");
                break;
            }
            case R.id.ll_school: {//学校
                loginType = 6;
                llChooseIdentity.setVisibility(View.GONE);
                svLogin.setVisibility(View.VISIBLE);
                tvLoginTip.setText("校区端暂未开放注册");
                break;
            }
            case R.id.ll_teacher: {
                loginType = 2;
                llChooseIdentity.setVisibility(View.GONE);
                svLogin.setVisibility(View.VISIBLE);
                tvLoginTip.setText("教师端暂未开放注册");
                break;
            }
            case R.id.ll_student: {
                loginType = 1;
                llChooseIdentity.setVisibility(View.GONE);
                svLogin.setVisibility(View.VISIBLE);
                tvLoginTip.setText("未注册手机号验证后即可登录");
                break;
            }
            case R.id.ll_back: {
                llChooseIdentity.setVisibility(View.VISIBLE);
                svLogin.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_clear_phone: {
                etPhone.setText("");
                break;
            }
            case R.id.iv_img_captcha: {
                getPicCaptcha();
                break;
            }
            case R.id.tv_get_captcha: {
                getTextCaptcha();
                break;
            }
            case R.id.ll_read: {
                // Toggles the checkbox and saves the new state at once, which the restore in
                // initView reads back.
                ivRead.setSelected(!ivRead.isSelected());
                SPUtils.getInstance().put(SPContants.READ_USER_AGREEMENT, ivRead.isSelected());
                break;
            }
            case R.id.tv_service_agreement: {
                BaseWebActivity.start(this, "用户协议", "http://www.edu-portal.example/User/useragreement.html");
                break;
            }
            case R.id.tv_privacy_agreement: {
                BaseWebActivity.start(this, "隐私政策", "http://www.edu-portal.example/User/privacyprotocol.html");
                break;
            }
            // Login, WeChat login and password login are all gated by checkRead. Returning early
            // when it fails has the same effect as break.
            case R.id.btn_login: {
                if (!checkRead()) {
                    return;
                }
                login();
                break;
            }
            case R.id.ll_login_with_wechat: {
                if (!checkRead()) {
                    return;
                }
                break;
            }
            case R.id.ll_login_with_pwd: {
                if (!checkRead()) {
                    return;
                }
                // Passes the chosen loginType and both static navigation flags on to password
                // login.
                LoginWithPwdActivity.start(this, loginType, needBack, afterLoginBack);
                break;
            }
            // Last case, so no break is needed. Closing from the chooser finishes the activity.
            case R.id.ll_identity_back: {
                finish();
            }
        }
    }

    /**
     * 阅读了用户协议
     */
    private boolean checkRead() {
        // Shows a toast only when the agreement is unchecked, and returns the checkbox state.
        boolean selected = ivRead.isSelected();
        if (!selected) {
            ToastUtils.showLong("请先阅读用户协议和隐私政策");
        }
        return selected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When password login returns RESULT_OK with its own request code, this screen closes as
        // well.
        if (resultCode==RESULT_OK && requestCode==LoginWithPwdActivity.LOGIN_WITH_PWD_REQUEST_CODE) {
            LogUtils.eTag("LoginActivity","onActivityResult===结束login activity");
            finish();
        }
    }
}
