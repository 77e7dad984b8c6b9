/*
 * Provides a one-line text editor screen that is started for a result. start packs a title, an
 * optional tip, the starting text and a length limit into the intent, and onCreate applies them to
 * the views. The save button returns the edited text under the "editResult" extra with RESULT_OK.
 * A text watcher keeps the save button and the clear control in step with the current text, so the
 * user can only save a non-empty value that differs from the one passed in.
 */
package com.velroto.sijin.me.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.projectres.components.edit.EditLengthFilter;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;

public class EditActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarNormal titleEdit;
    private TextView tvEditTip;
    private FrameLayout flClear;
    private TextView tvMaxLength;
    private EditText etEdit;
    private Button btnSave;

    private String title;
    private String tip;
    private String hint;

    /**
     * The context must be an Activity because it is cast to call startActivityForResult, and
     * requestCode comes back to that Activity with the result.
     */
    public static void start(Context context, String title, String tip, String hint, int maxLength, int requestCode) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("tip", tip);
        intent.putExtra("hint", hint);
        intent.putExtra("maxLength", maxLength);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        initView();

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        tip = intent.getStringExtra("tip");
        hint = intent.getStringExtra("hint");
        // Falls back to 10 when the caller put no maxLength extra.
        int maxLength = intent.getIntExtra("maxLength", 10);

        titleEdit.setTitle(title);
        if (TextUtils.isEmpty(tip)) {
            tvEditTip.setVisibility(View.GONE);
        } else {
            tvEditTip.setVisibility(View.VISIBLE);
            tvEditTip.setText(tip);
        }
        // A null or empty hint becomes an empty string, so setHint and setText below always
        // receive a non-null value.
        if (TextUtils.isEmpty(hint)) {
            hint = "";
        }
        LogUtils.eTag("EditActivity", "系统默认编码方式：" + System.getProperty("file.encoding"));
        etEdit.setHint(hint);
        // The hint is also loaded as the starting text. This fires afterTextChanged, which sees
        // text equal to the hint and keeps save disabled until the user changes something.
        etEdit.setText(hint);
        // The filter is installed after setText, so the prefilled text is not passed through it
        // and only later edits are limited.
        etEdit.setFilters(new InputFilter[]{new EditLengthFilter(maxLength)});
    }

    private void initView() {
        titleEdit = findViewById(R.id.title_edit);
        tvEditTip = findViewById(R.id.tv_edit_tip);
        flClear = findViewById(R.id.fl_clear);
        flClear.setOnClickListener(this);
        tvMaxLength = findViewById(R.id.tv_max_length);
        etEdit = findViewById(R.id.et_edit);
        etEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CharSequence hint = etEdit.getHint();
                String string = s.toString();

                // Save is enabled only for non-empty text that differs from the hint. With hint
                // "Tom", the text "Tom" or "" disables save and "Tom2" enables it.
                if (TextUtils.equals(hint, string) || TextUtils.isEmpty(string)) {
                    btnSave.setEnabled(false);
                } else {
                    btnSave.setEnabled(true);
                }

                // The clear control is shown only while there is text to clear.
                flClear.setVisibility(TextUtils.isEmpty(string) ? View.GONE : View.VISIBLE);
            }
        });
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns the current text exactly as typed, without trimming.
                data.putExtra("editResult", etEdit.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_clear:
                // Clearing fires the text watcher, which disables save and hides the clear
                // control.
                etEdit.setText("");
                break;
        }
    }
}
