/*
 * Wraps OkGo string responses: each body is parsed as JSON with code, message and data fields and
 * routed by code. Subclasses supply onSuccess and onFailed, and may override getSuccessBody and
 * getHeader. Code 0 reaches onSuccess, codes 100009 and 100005 log the user out, 100008 starts a
 * token refresh through OkGoUtils, and any other code goes to onFailed.
 */
package com.velroto.sijin.utils.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velroto.sijin.R;
import com.velroto.sijin.utils.UserHelper;

import okhttp3.Headers;

public abstract class OkGoStringCallback extends StringCallback {

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        JSONObject object = (JSONObject) JSONObject.parse(body);
        int code = object.getIntValue("code");
        String message = object.getString("message");
        String data = object.getString("data");
        // The raw body reaches this hook before routing, whatever the code.
        getSuccessBody(body);
        if (code == 0) {//请求成功
            onSuccess(data, message);
            // The header hook runs after onSuccess, and only for code 0.
            getHeader(response.headers());
        } else if (code == 100009 || code == 100005) {//登出
            UserHelper.logoutWithBus();
            ToastUtils.showLong(message);
        } else if (code == 100008) {//token过期
            // After a successful refresh, the caller gets onFailed with the original 100008 code
            // and body, asking them to repeat the action.
            OkGoUtils.getInstance().refresh(new OkGoStringCallback() {
                @Override
                public void getHeader(Headers headers) {
                    UserHelper.saveToken(headers.get("Token"));
                }

                @Override
                public void onSuccess(String data, String message) {
                    OkGoStringCallback.this.onFailed(code,"请重新操作",body);
                }
                @Override
                public void onFailed(int code, String message, String data) {
                    OkGoStringCallback.this.onFailed(code,message,data);
                }
            });
        } else {//请求失败
            // The whole body is passed here, not just the data field.
            onFailed(code, message, body);
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        String s = "";
        if (TextUtils.isEmpty(response.body())) {
            s = "数据错误" + response.getException().getMessage();
        } else {
            s = response.body();
        }
        // Every transport error reaches subclasses as code -1, with the net_error string and empty
        // data.
        onFailed(-1,StringUtils.getString(R.string.net_error),"");
    }

    //成功
    public abstract void onSuccess(String data, String message);

    //失败
    public abstract void onFailed(int code, String message,String data);

    //获取响应体
    public void getSuccessBody(String body){}


    //响应头
    public void getHeader(Headers headers) {
    }
}
