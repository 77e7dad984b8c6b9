/*
 * Lists the identities the signed-in account can switch to and passes a chosen one to
 * InputIdentityPwdActivity so the user can log in again as it. onCreate builds the list view and
 * adapter before getData sends the request, because the request's callback fills that adapter.
 * Tapping an item whose type equals the current user type is ignored.
 */
package com.velroto.sijin.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.me.adapter.ChangeIdentityAdapter;
import com.velroto.sijin.me.javabean.ChangeIdentityBean;
import com.velroto.sijin.utils.UserHelper;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.List;

public class ChangeIdentityActivity extends BaseActivity {
    private RecyclerView rvIdentity;
    private ChangeIdentityAdapter identityAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeIdentityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_identity);
        initView();
        getData();
    }

    /**
     * Shows a blocking loading dialog, requests the identity list, and replaces the adapter's
     * items with the response's "list" array mapped to ChangeIdentityBean. The dialog is dismissed
     * on success and on failure. On failure the server message is toasted and the list keeps its
     * previous content, which is empty on first load.
     */
    private void getData() {
        DialogLoading dialogLoading = DialogLoading.show(this.getSupportFragmentManager());
        OkGoUtils.getInstance().changeIdentityList(new OkGoStringCallback() {
            @Override
            public void onSuccess(String s, String msg) {
                dialogLoading.dismiss();
                JSONObject object = JSONObject.parseObject(s);
                JSONArray jsonArray = object.getJSONArray("list");
                List<ChangeIdentityBean> data = jsonArray.toJavaList(ChangeIdentityBean.class);
                identityAdapter.setNewData(data);
            }

            @Override
            public void onFailed(int code, String msg, String data) {
                dialogLoading.dismiss();
                ToastUtils.showLong(msg);
            }
        });
    }

    private void initView() {
        rvIdentity = findViewById(R.id.rv_identity);
        rvIdentity.setLayoutManager(new LinearLayoutManager(this));
        identityAdapter = new ChangeIdentityAdapter();
        rvIdentity.setAdapter(identityAdapter);
        //点击事件
        identityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChangeIdentityBean item = identityAdapter.getItem(position);
                // Tapping the identity already in use does nothing, so only a different type opens
                // the login screen.
                if (item.getType() == UserHelper.getUserType()) {
                    return;
                }
                InputIdentityPwdActivity.start(ChangeIdentityActivity.this, item);
            }
        });
    }
}
