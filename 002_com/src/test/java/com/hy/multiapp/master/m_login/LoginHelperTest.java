/*
 * Opens the login popup over a bare FragmentActivity and checks that the WeChat entry reports, by
 * toast, that the app is missing. It then asks the LocalApi server for an SMS code and types a
 * wrong code before the real one. The rule's server reveals the code it sent through
 * api.server.smsCode. The callback given to LoginHelper.login sets the flag that the last wait
 * watches.
 */
package com.hy.multiapp.master.m_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign-in through the login popup: the WeChat entry is offered; phone, SMS code from the local server; a wrong code is refused (the code boxes are cleared). */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    @Rule
    public final LocalApi api = new LocalApi();

    /** Types the 4-digit code into the login popup's code boxes. */
    public static void typeCode(View root, String code) {
        // Puts one character in each of the four boxes; a code shorter than four characters makes
        // substring throw.
        int[] ids = {R.id.et_num1, R.id.et_num2, R.id.et_num3, R.id.et_num4};
        for (int i = 0; i < 4; i++) {
            ((EditText) root.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void signInByPhoneAndSmsCode() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the lambda set a flag that the test thread reads.
        boolean[] loggedIn = {false};
        LoginHelper.login(activity, () -> loggedIn[0] = true);

        View root = activity.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.text_input_account)).setText("13800000021");
        root.findViewById(R.id.checkbox_user_agreement).performClick();
        View wechat = root.findViewById(R.id.iv_login_wechat);
        assertEquals(View.VISIBLE, wechat.getVisibility());
        wechat.performClick(); // WeChat is not installed here
        // Runs queued main-thread work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请确定手机是否安装微信应用", toast.getText().toString());
        root.findViewById(R.id.btn_get_code).performClick();
        // The code boxes appear only after the server has answered the code request.
        LocalApi.await(() -> root.findViewById(R.id.group_code_input).getVisibility() == View.VISIBLE);

        String code = api.server.smsCode("13800000021");
        // Raises the first digit by one, wrapping 9 to 0, so a code of 4821 becomes a wrong 5821.
        typeCode(root, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        EditText last = root.findViewById(R.id.et_num4);
        // The popup clears the boxes when it refuses a code, so an empty last box marks the
        // rejected attempt.
        LocalApi.await(() -> last.getText().length() == 0);
        assertFalse(LoginHelper.isLoggedIn());

        typeCode(root, code);
        // Login ends asynchronously, and the callback's flag marks the moment it is done.
        LocalApi.await(() -> loggedIn[0]);
        assertTrue(LoginHelper.isLogin());
        assertEquals("13800000021", AppSettings.getUserInfo().getPhone());
        // The user signed in with this number is not a VIP user.
        assertFalse(AppSettings.getUserInfo().isVipUser());
    }
}
