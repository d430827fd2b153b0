package com.hy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * An H5 game page in a WebView (URL in the "url" extra).
 */
public class GameH5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
