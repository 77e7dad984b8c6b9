/*
 * Collects the withdrawal account, real name and amount, and posts them as a cash-out request. The
 * account and name come pre-filled from values passed in through start. A single TextWatcher
 * shared by the three inputs re-validates the form on each edit. It enables the withdraw button
 * only when all fields are filled and the amount is a decimal no larger than cash_out. On success
 * the screen posts an "update_award" bus event and closes; on failure it stays open and shows the
 * server message.
 */
package com.velroto.sijin.award;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.utils.MyAppUtils;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;

/**
 * 提现页面
 */
public class OutAwardActivity extends BaseActivity implements View.OnClickListener {

    //上次填写账户信息所需属性
    private String alipay;
    private String real_name;
    /**
     * Available balance as a string, shown in the hint text and parsed with Double.valueOf on
     * every edit to compare against the entered amount.
     */
    private String cash_out;

    //界面中的控件
    private EditText etRealName;
    private EditText etAlipay;
    private EditText etOutAmount;
    private TextView tvCanOutAmount;
    private Button btnWithdraw;


    /**
     * The three extras are read back under the same keys in onCreate, so the key strings in both
     * places must match; an empty alipay or real_name leaves that field blank.
     */
    public static void start(Context context, String alipay, String real_name, String cash_out) {
        Intent intent = new Intent(context, OutAwardActivity.class);
        intent.putExtra("alipay", alipay);
        intent.putExtra("real_name", real_name);
        intent.putExtra("cash_out", cash_out);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_award);
        // initView must come first because it assigns the EditText fields and registers the
        // watcher that the setText calls below rely on.
        initView();
        fixKeyboard();

        // The extras, including cash_out, are read before any setText call, because setting text
        // fires the watcher, which parses cash_out.
        Intent intent = getIntent();
        alipay = intent.getStringExtra("alipay");
        real_name = intent.getStringExtra("real_name");
        cash_out = intent.getStringExtra("cash_out");

        if (!TextUtils.isEmpty(alipay)) {
            etAlipay.setText(alipay);
        }
        if (!TextUtils.isEmpty(real_name)) {
            etRealName.setText(real_name);
        }
        tvCanOutAmount.setText("剩余提现金额" + cash_out + "元");
    }

    private void initView() {
        etRealName = findViewById(R.id.et_real_name);
        etAlipay = findViewById(R.id.et_alipay);
        etOutAmount = findViewById(R.id.et_out_amount);
        tvCanOutAmount = findViewById(R.id.tv_can_out_amount);
        btnWithdraw = findViewById(R.id.btn_withdraw);
        btnWithdraw.setOnClickListener(this);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String real_name = etRealName.getText().toString();
                String alipay = etAlipay.getText().toString();
                String out_amount = etOutAmount.getText().toString();

                // isLegal stays false unless the amount parses as a decimal and does not exceed
                // cash_out; with cash_out "50.00", input 60 turns the hint red, while input 50
                // keeps the button eligible.
                boolean isLegal = false;
                if (!MyAppUtils.isDecimal(out_amount)) {
                    isLegal = false;
                } else {
                    Double inPut = Double.valueOf(out_amount);
                    Double canOut = Double.valueOf(OutAwardActivity.this.cash_out);
                    if (inPut > canOut) {
                        isLegal = false;

                        //超出可提现金额时
                        tvCanOutAmount.setTextColor(ColorUtils.getColor(R.color.mainRedColor));
                        tvCanOutAmount.setText("超出可提现金额");

                    } else {

                        isLegal = true;
                        tvCanOutAmount.setTextColor(ColorUtils.getColor(R.color.mainGreyTextColor));
                        // Restores the grey balance hint once an over-limit amount is corrected.
                        tvCanOutAmount.setText("剩余提现金额" + cash_out + "元");
                    }
                }

                boolean enable;
                // The button is enabled only when all three fields are non-empty and the amount
                // passed the check above.
                if (TextUtils.isEmpty(real_name)
                        || TextUtils.isEmpty(alipay)
                        || TextUtils.isEmpty(out_amount)
                        || isLegal == false) {
                    enable = false;
                } else {
                    enable = true;
                }

                btnWithdraw.setEnabled(enable);
            }
        };
        // The same watcher is attached to all three fields, so editing any of them re-evaluates
        // the whole form.
        etRealName.addTextChangedListener(watcher);
        etAlipay.addTextChangedListener(watcher);
        etOutAmount.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_withdraw:
                String real_name = etRealName.getText().toString();
                String alipay = etAlipay.getText().toString();
                String out_amount = etOutAmount.getText().toString();
                // The click re-checks emptiness and decimal format; the comparison against
                // cash_out is made only in the watcher, which keeps the button disabled when the
                // amount is over the limit.
                if (TextUtils.isEmpty(real_name)
                        || TextUtils.isEmpty(alipay)
                        || TextUtils.isEmpty(out_amount)) {
                    ToastUtils.showLong(R.string.plz_input_must);
                    return;
                }
                if (!MyAppUtils.isDecimal(out_amount)) {
                    ToastUtils.showLong(R.string.plz_input_corrent_price);
                    return;
                }
                //发送网络请求
                HashMap<String, String> map = new HashMap<>();
                // The value of the alipay field is sent under the key "phone".
                map.put("phone", alipay);
                map.put("name", real_name);
                map.put("amount", out_amount);

                // Both callbacks dismiss this dialog, so it closes whether the request succeeds or
                // fails.
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                OkGoUtils.post("https://api.award-service.example//api/account/v1/account/cash/out", map, new OkGoStringCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                        // Posts the "update_award" bus event with an empty payload before the
                        // activity finishes.
                        BusUtils.post("update_award", "");
                        finish();
                    }

                    @Override
                    public void onFailed(int code, String msg, String json) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(msg);
                    }
                });
                break;
        }
    }
}
