/*
 * Collects user feedback: a required text, optional phone and contact fields, and a three-column
 * grid of picked pictures. Submitting runs two steps in order. PicUtils first uploads the
 * adapter's pictures, and only if that succeeds is the feedback posted through OkGoUtils with the
 * returned server picture paths. One loading dialog covers both steps and is dismissed in every
 * success and failure callback. The screen closes only after the post succeeds.
 */
package com.velroto.sijin.me.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.component.Grid3SpanDecoration;
import com.velroto.sijin.me.organization.adapter.AddAlbumAdapter;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;
import com.velroto.sijin.utils.picutils.PicUtils;

import java.util.List;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {

    private EditText etAdvice, etPhone, etContact;
    private Button btnSubmit;
    /**
     * Holds the picked pictures; its data list is exactly what gets uploaded on submit.
     */
    private AddAlbumAdapter addAlbumAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, AdviceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        initView();
        fixKeyboard();
    }

    private void initView() {
        etAdvice = findViewById(R.id.et_advice);
        etPhone = findViewById(R.id.et_phone);
        RecyclerView rvPics = findViewById(R.id.rv_pics);
        rvPics.setLayoutManager(new GridLayoutManager(this, 3));
        rvPics.addItemDecoration(new Grid3SpanDecoration());
        addAlbumAdapter = new AddAlbumAdapter();
        addAlbumAdapter.initEmptyList(2);
        rvPics.setAdapter(addAlbumAdapter);

        etContact = findViewById(R.id.et_contact);

        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // Submit is enabled only while the feedback has non-whitespace text: "  " disables it and
        // " ok " enables it. The phone and contact fields are never checked.
        etAdvice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String advice = etAdvice.getText().toString();
                btnSubmit.setEnabled(!TextUtils.isEmpty(advice.trim()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Shown before the upload starts; each callback below must dismiss it, since
                // nothing else hides it.
                DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
                PicUtils.uploadPicList(addAlbumAdapter.getData(), new PicUtils.OnUploadPicListListener() {
                    @Override
                    public void onUpLoadSuccess(List<String> serverPics) {
                        // The feedback type sent from this screen is always 1.
                        int type = 1;
                        // The uploaded paths are sent as one JSON array string, so two paths a and
                        // b become ["a","b"]. Phone and contact are trimmed and may be sent empty.
                        String pic = JSONArray.toJSONString(serverPics);
                        String phone = etPhone.getText().toString().trim();
                        String connect = etContact.getText().toString().trim();
                        OkGoUtils.getInstance().addAdvice(etAdvice.getText().toString().trim(), type, pic, phone, connect, new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(msg);
                                // Finishing happens only after a successful post, so on a failed
                                // post the user keeps their text and pictures and can retry.
                                AdviceActivity.this.finish();
                            }

                            @Override
                            public void onFailed(int errNo, String errMsg, String data) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(errMsg);
                            }
                        });
                    }

                    @Override
                    public void onUpLoadFail(int errNo, String errMsg, String data) {
                        dialogLoading.dismiss();
                        ToastUtils.showLong(errMsg);
                    }
                });
                break;
        }
    }
}
