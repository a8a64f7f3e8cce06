/*
 * Shows the page named by the intent's url extra inside this screen, under a fixed title.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrivik.fabuhui.R;

/**
 * 详情链接：在 WebView 里打开 extra "url"。
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        hideBack(1);
        setTitleText("详情");
        WebView webView = findViewById(R.id.webView);
        // A WebViewClient makes tapped links load in this WebView instead of opening an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
