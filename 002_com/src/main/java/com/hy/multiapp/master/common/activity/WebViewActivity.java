/*
 * Full-screen web page viewer whose address and title come from the intent extras "url" and
 * "title". BaseActivity's onCreate calls initView, which finds the views, records whether a
 * tracked agreement or privacy page was opened, configures WebSettings, installs the clients and
 * loads the page. Main-frame load errors swap the page for about:blank and show the DefaultView in
 * NO_NETWORK mode. The reload button, and a network listener registered in onCreate and removed in
 * onDestroy, both bring the page back. The back key walks the WebView history before closing the
 * activity.
 */
package com.hy.multiapp.master.common.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.widget.DefaultView;

public class WebViewActivity extends BaseActivity {

    WebView webView;
    DefaultView defaultView;

    /**
     * Registered with NetworkUtils once onCreate has run, and unregistered in onDestroy before
     * super.
     */
    private NetworkUtils.OnNetworkStatusChangedListener onNetworkStatusChangedListener;//网络监听

    private WebSettings wSettings;
    /**
     * Read from the intent in initView; it may be null, in which case nothing is loaded.
     */
    private String url;

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_webview;
    }

    private void recordClickEvent(String url){
        // The two fixed page addresses each set their own AppSettings flag, and any other address,
        // including null, changes nothing.
        if("https://docs.example/user.html".equals(url)){
            AppSettings.saveBoolean(AppSettings.KeyConstants.CLICK_USER_AGREEMENT, true);
        }else if("https://docs.example/privacy.html".equals(url)){
            AppSettings.saveBoolean(AppSettings.KeyConstants.CLICK_USER_PRIVACY, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initView at this point, so the page load has started
        // before the listener exists.
        if (onNetworkStatusChangedListener == null) {
            onNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnected(NetworkUtils.NetworkType networkType) {
                    // The reload only happens when the error view is on screen in NO_NETWORK mode,
                    // so reconnecting while a page shows normally leaves it untouched.
                    if (networkType != NetworkUtils.NetworkType.NETWORK_NO) {
                        if (defaultView != null
                                && defaultView.getVisibility() == View.VISIBLE
                                && defaultView.getMode() == DefaultView.DefaultViewMode.NO_NETWORK) {
                            defaultView.reload();
                        }
                    }
                }
            };
            NetworkUtils.registerNetworkStatusChangedListener(onNetworkStatusChangedListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (onNetworkStatusChangedListener != null) {
            NetworkUtils.unregisterNetworkStatusChangedListener(onNetworkStatusChangedListener);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.webView);
        defaultView = findViewById(R.id.defaultView);
        defaultView.setVisibility(View.GONE);
        defaultView.setOnReloadClickListener(new DefaultView.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Loading about:blank first clears the blank error state before the original
                // address is requested again.
                webView.loadUrl("about:blank");
                webView.loadUrl(url);
                defaultView.setVisibility(View.GONE);
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        tv_title.setText(intent.getStringExtra("title"));

        // This runs on every open, so the flags record that the page was opened at least once.
        recordClickEvent(url);

        //返回键
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //wSettings用于进行webView的设置
        wSettings = webView.getSettings();
        wSettings.setBuiltInZoomControls(true);
        //将图片调整到适合webView的大小
        wSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持JS
        wSettings.setJavaScriptEnabled(true);//支持js
        wSettings.setAppCacheEnabled(true); //是否使用缓存
        wSettings.setDomStorageEnabled(true);//DOM Storage本地存储
        wSettings.supportMultipleWindows();
        wSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        wSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放，大视图模式
        wSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
        wSettings.setSavePassword(true);
        wSettings.setSaveFormData(true);// 是否保存表单数据
        wSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 是否支持通过js打开新的窗口，默认值false
        wSettings.setLoadsImagesAutomatically(true);


        // Several settings are set twice in this method; each one keeps the value from its last
        // call, and the two calls match here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the top-level document replace the page, so a failed image or
                // script inside a working page leaves it shown. The mode is NO_NETWORK for any
                // main-frame error, not only for network errors.
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");
                    WebViewActivity.this.defaultView.setVisibility(View.VISIBLE);
                    WebViewActivity.this.defaultView.setMode(DefaultView.DefaultViewMode.NO_NETWORK);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final WebResourceRequest request) {
                String url = request.getUrl().toString();
                // Returning true stops the WebView from loading the address, so links such as
                // "tel:123" do nothing. Both http and https addresses pass the prefix test and
                // fall through to the default handling.
                if (!url.startsWith("http")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        //关闭对网页的文件访问
        wSettings.setAllowFileAccess(false);
        wSettings.setSupportZoom(true);//设置是否支持缩放
        wSettings.setBuiltInZoomControls(true);//是否使用WebView内置的缩放组件，默认false
        wSettings.setUseWideViewPort(true);//是否为页面启用宽视图
        wSettings.setAppCacheEnabled(true);
        wSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSettings.setLoadWithOverviewMode(true);
        wSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            wSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        wSettings.setGeolocationEnabled(true);
        wSettings.setDomStorageEnabled(true);
        //加载网页
        if (url != null && url.startsWith("http")) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onConfigStatusBar(ImmersionBar immersionBar) {
        // Same as the base style except for the primary-dark status bar colour and a navigation
        // bar that is not made transparent.
        immersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.colorPrimaryDark)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    //捕捉返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, back navigates within it; otherwise the default handling
        // runs and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
