package com.velroto.sijin.utils.net;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络请求日志拦截器：打印请求地址、请求参数、响应码、耗时和响应内容(LogUtils 开关控制是否输出)
 */
public class NetLogInterceptor implements Interceptor {
    private static final String TAG = "NetLog";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    // 响应内容最多读取的字节数，不影响后续读取
    private static final long MAX_BODY_LOG = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.dTag(TAG, "--> " + request.method() + " " + request.url() + "\n" + requestBodyToString(request.body()));

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.eTag(TAG, "<-- HTTP FAILED " + request.url() + " " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - startNs) / 1000000;

        String bodyText = "";
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            bodyText = response.peekBody(MAX_BODY_LOG).string();
        }
        LogUtils.dTag(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)\n" + bodyText);
        return response;
    }

    private static String requestBodyToString(RequestBody body) throws IOException {
        if (body == null) {
            return "";
        }
        if (body instanceof MultipartBody) {
            // 文件上传只记录分段个数，不读取文件内容
            return "multipart, " + ((MultipartBody) body).size() + " parts";
        }
        if (!isText(body.contentType())) {
            return body.contentType() + ", " + body.contentLength() + " bytes";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readString(UTF8);
    }

    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return true;
        }
        String subtype = mediaType.subtype();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }
}
