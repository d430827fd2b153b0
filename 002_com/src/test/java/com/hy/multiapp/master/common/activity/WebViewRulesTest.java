/*
 * Drives WebViewActivity through its WebViewClient with hand-made requests and errors, to check
 * which URLs it loads or follows and how it handles a failed load. open() builds the page from an
 * intent with url and title extras. request() fakes a GET with a gesture and no redirect that
 * differs only in its URL and whether it is for the main frame. The client is read back from the
 * Robolectric shadow, so the calls reach the same client the page installed.
 */
package com.hy.multiapp.master.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hy.multiapp.master.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** The web page loads and follows only http(s) links, and no plain-http parts in a secure page; a failed page shows the no-network view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewRulesTest {

    /**
     * MMKV is initialized before each page is built.
     */
    private static WebViewActivity open(String url) {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "t");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void onlyHttpLinksAreFollowed() {
        // A non-http scheme and a null URL both leave the view with nothing loaded.
        assertNull(shadowOf((WebView) open("weixin://dl/business").findViewById(R.id.webView)).getLastLoadedUrl());
        assertNull(shadowOf((WebView) open(null).findViewById(R.id.webView)).getLastLoadedUrl());

        WebView web = open("https://docs.example/help.html").findViewById(R.id.webView);
        // A secure page is set never to load plain-http parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client takes the URL itself, so the view does not navigate to a non-http
        // scheme; false lets an https link load in place.
        assertTrue(client.shouldOverrideUrlLoading(web, request("alipays://platformapi/startapp", true)));
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://docs.example/next.html", true)));
    }

    @Test
    public void failedPageShowsNoNetworkView() {
        WebViewActivity page = open("https://docs.example/help.html");
        WebView web = page.findViewById(R.id.webView);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
        // A failed request that is not for the main frame, such as an image, leaves the no-network
        // view hidden.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://docs.example/a.png", false), error);
        assertEquals(View.GONE, page.findViewById(R.id.defaultView).getVisibility());

        // A failed main-frame request blanks the view with about:blank and shows the no-network
        // view in place of the error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://docs.example/help.html", true), error);
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.defaultView).getVisibility());
    }
}
