/*
 * Shows a web page in this screen, taking both the header text and the address from the intent, so
 * each caller picks what the title says.
 */
package com.dorrivik.fabuhui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrivik.fabuhui.R;

/**
 * 公告、发布须知：在 WebView 里打开 extra "about"，标题是 extra "title"。
 */
public class WebDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        hideBack(1);
        setTitleText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        // Without a WebViewClient, links tapped on the page would open in an external browser
        // rather than here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("about"));
    }
}
