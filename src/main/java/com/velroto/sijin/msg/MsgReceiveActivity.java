/*
 * Lists the receivers of one message. start packs the message id into the intent, and onCreate
 * reads it back, shows a loading dialog and posts the id to the info endpoint. On success, the
 * "account" array of the response is mapped to NotifyReceiveBean objects and shown in the
 * RecyclerView.
 */
package com.velroto.sijin.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.velroto.projectres.components.DialogLoading;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;
import com.velroto.sijin.home.StudentDetailActivity;
import com.velroto.sijin.msg.adapter.NotifyReceiveAdapter;
import com.velroto.sijin.msg.javabean.NotifyReceiveBean;
import com.velroto.sijin.utils.net.OkGoStringCallback;
import com.velroto.sijin.utils.net.OkGoUtils;

import java.util.HashMap;
import java.util.List;

public class MsgReceiveActivity extends BaseActivity {
  private RecyclerView rvReceive;
  private NotifyReceiveAdapter receiveAdapter;

  public static void start(Context ctx, String id) {
    Intent intent = new Intent(ctx, MsgReceiveActivity.class);
    // The key "id" must match the one read back in onCreate.
    intent.putExtra("id", id);
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_msg_receive);
    // Must run before the request so receiveAdapter exists when the callback arrives.
    initView();
    String id = getIntent().getStringExtra("id");
    final DialogLoading dialogLoading = DialogLoading.show(getSupportFragmentManager());
    HashMap<String, String> params = new HashMap<>();
    params.put("id", id);
    OkGoUtils.post("https://api.edu-app.example//api/account/v1/get/news/info", params, new OkGoStringCallback() {

      @Override
      public void onSuccess(String response, String msg) {
        // Dismissed first on both paths so the dialog does not stay up after a response.
        dialogLoading.dismiss();
        JSONObject jsonObject = JSONObject.parseObject(response);
        StudentDetailActivity detailBean =
            jsonObject.getObject("detailBean", StudentDetailActivity.class);
        List<NotifyReceiveBean> receiveList =
            jsonObject.getJSONArray("account").toJavaList(NotifyReceiveBean.class);
        receiveAdapter.setNewData(receiveList);
      }

      @Override
      public void onFailed(int code, String msg, String error) {
        // On failure the list stays as it was and the server message is shown.
        dialogLoading.dismiss();
        ToastUtils.showLong(msg);
      }
    });
  }

  private void initView() {
    rvReceive = (RecyclerView) findViewById(R.id.rv_receive);
    rvReceive.setLayoutManager(new LinearLayoutManager(this));
    receiveAdapter = new NotifyReceiveAdapter();
    rvReceive.setAdapter(receiveAdapter);
  }
}
