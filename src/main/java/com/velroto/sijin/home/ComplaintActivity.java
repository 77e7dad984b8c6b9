/*
 * Lets a logged-in user file a complaint against a school or a course. start gates entry on login
 * state, and onCreate reads the target from the intent and loads the complaint types into a
 * four-column grid. Tapping a type records its id and enables the submit button. Submit sends the
 * chosen type, the target kind, the free text and the target id to the server, and closes the
 * screen on success.
 */
package com.velroto.sijin.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.guide.LoginActivity;
import com.velroto.sijin.home.adapter.ChooseComplaintTypeAdapter;
import com.velroto.sijin.home.javabean.ComplaintBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

public class ComplaintActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of object: 1 marks a course complaint and 2 a school complaint; they decide which id
     * slot addComplaint receives.
     */
    public static final int COMPLAINT_OBJECT_COURSE = 1;
    public static final int COMPLAINT_OBJECT_SCHOOL = 2;
    private LinearLayout llContainer;
    private LinearLayout llEdit;
    private EditText etComplaint;
    private TextView tvName;
    private RecyclerView rvList;
    private Button btnSubmit;
    /**
     * Id of the tapped ComplaintBean; stays 0 until a type is tapped.
     */
    private int complaintType;
    private int object;
    private String id;
    private String name;
    private DialogLoading dialogLoading;
    private ChooseComplaintTypeAdapter typeAdapter;

    public static void start(Context context, int object, String name, String id) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("object", object);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        // The intent is built first but used only when logged in; otherwise the login screen opens
        // with startNeedBack(context, true) and this screen is not started.
        if (!UserHelper.isLoginState()) {
            LoginActivity.startNeedBack(context, true);
            return;
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initView();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        // A missing object extra falls back to COMPLAINT_OBJECT_SCHOOL, so a launch that omits it
        // is treated as a school complaint.
        object = intent.getIntExtra("object", COMPLAINT_OBJECT_SCHOOL);
        tvName.setText(name);
        // The loading dialog is kept in the field so the callback can dismiss it; submit later
        // replaces it with a new one.
        dialogLoading = DialogLoading.show(getSupportFragmentManager());
        OkGoUtils.getInstance().getComplaintType(new OkGoStringCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                dialogLoading.dismiss();
                // The container is shown only once the types arrive; on failure only a toast
                // appears and the container's visibility is not changed here.
                llContainer.setVisibility(View.VISIBLE);
                typeAdapter.loadSuccess(false, response);
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initView() {
        llContainer = findViewById(R.id.ll_container);
        llEdit = findViewById(R.id.ll_edit);
        etComplaint = findViewById(R.id.et_complaint);
        tvName = findViewById(R.id.tv_name);
        rvList = findViewById(R.id.rv_list);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        rvList.setLayoutManager(new GridLayoutManager(this, 4));
        typeAdapter = new ChooseComplaintTypeAdapter();
        // Single choice starts at -1, before any item has been tapped.
        typeAdapter.singleChoose(-1);
        typeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped position as the chosen one, then takes that item's id as the
                // type to submit.
                typeAdapter.singleChoose(position);
                ComplaintBean item = typeAdapter.getItem(position);
                complaintType = item.getId();
                btnSubmit.setEnabled(true);
            }
        });
        rvList.setAdapter(typeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                dialogLoading = DialogLoading.show(getSupportFragmentManager());
                // The id goes to exactly one slot: for object 2 with id "7" the arguments are "7"
                // then "", and for object 1 they are "" then "7".
                OkGoUtils.getInstance().addComplaint(complaintType, object, etComplaint.getText().toString(),
                        object == COMPLAINT_OBJECT_SCHOOL ? id : "", object == COMPLAINT_OBJECT_COURSE ? id : "",
                        new OkGoStringCallback() {
                            @Override
                            public void onSuccess(String response, String msg) {
                                dialogLoading.dismiss();
                                // On success the server message is shown and the screen closes; on
                                // failure it stays open so the user can submit again.
                                ToastUtils.showLong(msg);
                                finish();
                            }

                            @Override
                            public void onFailed(int code, String msg, String response) {
                                dialogLoading.dismiss();
                                ToastUtils.showLong(msg);
                            }
                        });
                break;
        }
    }
}
