/*
 * Stand-in for OkGo 3.x's com.lzy.okgo.request.base.Request (not served): url, tag, params and
 * headers of one request; execute() sends it through OkGo's okhttp client and answers the
 * callback on the main thread. As in OkGo, a reply of 404 or 5xx counts as an error, any other
 * reply is converted by the callback; network failures are retried OkGo.getRetryCount() times;
 * a request cancelled with OkGo.cancelTag answers nothing.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (entry.getKey() != null && value != null) {
                    urlParams.put(entry.getKey(), value);
                }
            }
        }
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    /** 生成 okhttp 的请求 */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder newRequestBuilder() {
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder().url(url).tag(tag).headers(headerBuilder.build());
    }

    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final OkHttpClient client = okGo.getOkHttpClient();
        client.newCall(generateRequest()).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (retried < okGo.getRetryCount()) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(client, callback, Response.<T>error(null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        deliver(client, callback, Response.<T>error(response,
                                new IOException("HTTP " + code + " " + response.message() + " " + url)), false);
                        return;
                    }
                    T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        if (!call.isCanceled()) {
                            deliver(client, callback, Response.<T>error(response, t), false);
                        }
                        return;
                    }
                    if (!call.isCanceled()) {
                        deliver(client, callback, Response.success(body, response), true);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The answer goes to the app that asked: none once OkGo has been given a new client (the app started anew). */
    private static <T> void deliver(final OkHttpClient client, final AbsCallback<T> callback, final Response<T> response, final boolean success) {
        OkGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (client != OkGo.getInstance().getOkHttpClient()) {
                    return;
                }
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
