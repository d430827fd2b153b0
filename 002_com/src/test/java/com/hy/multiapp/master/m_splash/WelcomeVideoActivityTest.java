/*
 * Runs the welcome activity under Robolectric with a LocalApi rule, clicks through the start and
 * SMS login views, types the code that the rule's server holds for the number, then checks which
 * activity is started next.
 */
package com.hy.multiapp.master.m_splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_login.LoginHelperTest;
import com.hy.multiapp.master.m_pay.VipBuyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new user taps start, signs in by SMS code and, not being VIP, is sent to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeVideoActivityTest {
    /**
     * As a JUnit rule it wraps each test, and the test reads the SMS code for a number from its
     * server field.
     */
    @Rule
    public final LocalApi api = new LocalApi();

    @Test
    public void nonVipUserGoesToVipPage() throws Exception {
        WelcomeVideoActivity welcome = Robolectric.buildActivity(WelcomeVideoActivity.class).setup().get();
        welcome.findViewById(R.id.btnStart).performClick();

        View root = welcome.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.text_input_account)).setText("13800000031");
        root.findViewById(R.id.checkbox_user_agreement).performClick();
        root.findViewById(R.id.btn_get_code).performClick();
        // smsCode returns null until the server holds a code for the number, so the test polls
        // with LocalApi.await before reading it.
        LocalApi.await(() -> api.server.smsCode("13800000031") != null);
        String code = api.server.smsCode("13800000031");
        // The code is typed only once the first digit box is on screen.
        LocalApi.await(() -> root.findViewById(R.id.et_num1).isShown());
        LoginHelperTest.typeCode(root, code);

        // The next activity is started asynchronously after login, so the test waits for it; peek
        // leaves the intent queued, and getNextStartedActivity then takes it for the check.
        LocalApi.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(VipBuyActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
