/*
 * Edits one line of text for a caller and returns it under INTENT_KEY_EDIT with RESULT_OK. The
 * caller's title labels both the bar and the hint, the initial text prefills the field, and a
 * counter tracks its length. Confirm is enabled only once the text is non-empty and differs from
 * the initial value.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;

public class EditTextActivity extends BaseActivity {

    public static final String INTENT_KEY_EDIT = "editStr";

    private EditText etEdit;
    private TitleBarNormal titleEdit;
    private TextView tvTextNum;
    private Button btnConfirm;

    /**
     * context must be an Activity, because it is cast in order to start for a result; a null
     * editStr is sent as an empty string, so onCreate can call length() on it.
     */
    public static void start(Context context, String intentKey, String editStr, int requestCode) {
        Intent intent = new Intent(context, EditTextActivity.class);
        intent.putExtra("title", intentKey);
        intent.putExtra("hint",TextUtils.isEmpty(editStr)? "" : editStr);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        setFinishWithTip();
        fixKeyboard();
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String editStr = intent.getStringExtra("hint");

        titleEdit = (TitleBarNormal) findViewById(R.id.title_edit);
        tvTextNum = (TextView) findViewById(R.id.tv_text_num);
        etEdit = (EditText) findViewById(R.id.et_edit);

        titleEdit.setTitle(title);
        // The text is set before the watcher is added, so this initial fill does not run
        // afterTextChanged while btnConfirm is still unassigned.
        etEdit.setText(editStr);
        // Counts UTF-16 chars, e.g. "abc" shows 3字.
        tvTextNum.setText(editStr.length() + "字");
        etEdit.setHint("请输入" + title);
        etEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                tvTextNum.setText(text.length() + "字");
                // e.g. starting from "abc", typing back to "abc" or clearing the field both
                // disable confirm.
                if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, editStr)) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }
        });

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editStr = etEdit.getText().toString();

                Intent intentResult = new Intent();
                intentResult.putExtra(INTENT_KEY_EDIT, editStr);
                setResult(Activity.RESULT_OK, intentResult);
                // Undoes the setFinishWithTip call from onCreate before this deliberate finish.
                removeFinishWithTip();
                finish();
            }
        });
    }
}
