/*
 * Follows the second clickable span in the login popup's tips text and checks that
 * WebViewActivity, built from the intent that span started, loads the privacy URL and shows its
 * title. The popup is opened from a bare FragmentActivity with a null callback, so only
 * LoginHelper's own views take part.
 */
package com.hy.multiapp.master.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy link of the login popup opens the web page, which loads that URL under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void privacyLinkLoadsItsUrl() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginHelper.login(activity, null);
        TextView tips = activity.getWindow().getDecorView().findViewById(R.id.tv_tips);
        ClickableSpan[] links = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        // Index 1 is the second link in the tips text.
        links[1].onClick(tips);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the start, so the captured intent is replayed into a newly
        // built activity.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://docs.example/privacy.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
