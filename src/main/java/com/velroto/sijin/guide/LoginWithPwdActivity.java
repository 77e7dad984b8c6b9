/*
 * Collects a phone number and password, checks the password's form and sends both to the login
 * request. On success it stores the token and login data, then either opens the main screen or
 * returns to the caller. The static start method passes three extras that onCreate reads back. It
 * casts the context to an Activity so the result comes back under LOGIN_WITH_PWD_REQUEST_CODE. One
 * text watcher on both fields keeps the login button enabled only while both hold non-blank text,
 * and onClick handles the back, clear, find-password and login taps.
 */
package com.velroto.sijin.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.javabean.LoginSuccessBean;
import com.velroto.sijin.main.MainActivity;
import com.velroto.sijin.me.setting.ChangePwdActivity;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.regex.Pattern;

import okhttp3.Headers;

/**
 * 用户名+密码登录
 */
public class LoginWithPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used by start; after a successful login the caller receives RESULT_OK under
     * this code.
     */
    public static final int LOGIN_WITH_PWD_REQUEST_CODE = 100;
    private LinearLayout llBack;
    private EditText etPhone;
    private LinearLayout llClearPhone;
    private EditText etPwd;
    private Button btnLogin;
    private TextView tvFindPwd;
    /**
     * needBack and afterLoginBack together decide where onSuccess goes. With needBack false it
     * opens the main screen and finishes. With needBack true it always finishes, and it opens the
     * main screen first only when afterLoginBack is false.
     */
    private boolean needBack;
    /**
     * Passed unchanged to the login request; it is -1 when the extra is missing.
     */
    private int loginType;
    private boolean afterLoginBack;

    public static void start(Context ctx, int loginType, boolean needBack, boolean afterLoginBack) {
        Intent intent = new Intent(ctx, LoginWithPwdActivity.class);
        intent.putExtra("needBack", needBack);
        intent.putExtra("loginType", loginType);
        intent.putExtra("afterLoginBack", afterLoginBack);
        ((Activity) ctx).startActivityForResult(intent, LOGIN_WITH_PWD_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_pwd);
        initView();
        // Read after initView so the views already exist when the remembered account fills the
        // phone field.
        loginType = getIntent().getIntExtra("loginType", -1);
        needBack = getIntent().getBooleanExtra("needBack", false);
        afterLoginBack = getIntent().getBooleanExtra("afterLoginBack", false);
        // An empty or missing stored account leaves the field blank. Setting text fires the
        // watcher, so a prefilled phone shows the clear button while login stays disabled until a
        // password is typed.
        String userName = SPUtils.getInstance().getString("login_user_account");
        if (!TextUtils.isEmpty(userName)) {
            etPhone.setText(userName);
        }
    }

    private void initView() {
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        llClearPhone = findViewById(R.id.ll_clear_phone);
        llClearPhone.setOnClickListener(this);
        etPwd = findViewById(R.id.et_pwd);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvFindPwd = findViewById(R.id.tv_find_pwd);
        tvFindPwd.setOnClickListener(this);

        // Shared by both fields, so it rereads both fields each time instead of using s. Example:
        // phone "13800000000" and password "  " trim to a non-empty phone and an empty password,
        // so the clear button shows and login stays disabled.
        TextWatcher phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    llClearPhone.setVisibility(View.GONE);
                    btnLogin.setEnabled(false);
                } else {
                    llClearPhone.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(pwd)) {
                        btnLogin.setEnabled(false);
                    } else {
                        btnLogin.setEnabled(true);
                    }
                }
            }
        };
        etPhone.addTextChangedListener(phoneTextWatcher);
        etPwd.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_clear_phone:
                etPhone.setText("");
                break;
            case R.id.tv_find_pwd:
                String phone = etPhone.getText().toString().trim();
                // Only length is checked: any trimmed text of 11 or more characters passes.
                // Shorter or empty input shows a toast and does not open the password change
                // screen.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtils.showShort(R.string.plz_input_correct_phone);
                    return;
                }
                ChangePwdActivity.start(this, phone);
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // The whole password must be 8 to 16 word characters, meaning letters, digits or
        // underscore. For example, "abc12345" passes, while "abc1234" (too short) and "abc 1234"
        // (contains a space) fail. The phone itself is not validated here; the button state only
        // ensures it is non-blank.
        Pattern pattern = Pattern.compile("\\w{8,16}");
        if (!pattern.matcher(pwd).matches()) {
            ToastUtils.showLong(R.string.pwd_matcher_tip);
            return;
        }

        // Shown before the request, and dismissed in both onSuccess and onFailed so it never stays
        // on screen after a reply.
        final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().login(phone, pwd, loginType, new OkGoStringCallback() {
            @Override
            public void getHeader(Headers headers) {
                super.getHeader(headers);
                // The token is taken from the response header named Token, not from the body.
                UserHelper.saveToken(headers.get("Token"));
            }

            @Override
            public void onSuccess(String data, String msg) {
                LoginSuccessBean loginSuccessBean = GsonUtils.fromJson(data, LoginSuccessBean.class);
                // The raw response data string is what gets stored as login info.
                UserHelper.saveLoginInfo(data);
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
                // Set before finishing so the activity that started this one receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                if (needBack) {
                    if (!afterLoginBack) {
                        MainActivity.start(LoginWithPwdActivity.this);
                    }
                    finish();
                } else {
                    MainActivity.start(LoginWithPwdActivity.this);
                    LoginWithPwdActivity.this.finish();
                }
            }

            @Override
            public void onFailed(int errorCode, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }
}
