/*
 * A screen with a title bar and a WebView. start packs a title and a URL into the Intent extras,
 * and onCreate reads them back to set the title and load the page. Back walks the WebView's
 * history before leaving the screen, and onDestroy destroys the WebView.
 */
package com.velroto.sijin.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velroto.projectres.components.TitleBarNormal;
import com.velroto.sijin.R;
import com.velroto.sijin.base.BaseActivity;

/**
 * @desc: 网页界面，标题栏显示传入的标题，WebView 打开传入的地址
 */
public class BaseWebActivity extends BaseActivity {
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebActivity.class);
        // The keys "title" and "url" must match the ones read back in onCreate.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        TitleBarNormal titleWeb = findViewById(R.id.title_web);
        titleWeb.setTitle(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are turned on for pages that need them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 页面内的链接继续在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // 先在网页内返回，没有上一页时关闭界面
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroying the WebView releases its resources. Clearing the field makes the null
            // check in onBackPressed skip it afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
