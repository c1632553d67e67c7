/*
 * Shows a web page full screen, taking its title and URL from the "title" and "url" intent extras;
 * the policy test opens the privacy page this way.
 */
package com.sellefen.jixiangfang.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.king.base.activity.BaseActivity;

public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
