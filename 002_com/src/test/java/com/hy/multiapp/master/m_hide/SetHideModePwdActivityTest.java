/*
 * Turns the password switch on in AppPwdSettingActivity, builds SetHideModePwdActivity from the
 * intent that was started for a result, and types on its on-screen keypad. The same intent is
 * later passed to receiveResult, so the settings page can match the reply to its own request.
 */
package com.hy.multiapp.master.m_hide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.m_setting.pwd.AppPwdSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Turning the app password on asks for a 6-digit password twice: a mismatch is refused, two equal entries set it. */
@RunWith(RobolectricTestRunner.class)
public class SetHideModePwdActivityTest {
    /**
     * Indexed by digit value, so KEYS[3] is the button for 3.
     */
    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
            R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private void type(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' maps '0'..'9' to 0..9; any other character would index outside the array.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
    }

    @Test
    public void passwordSetAfterTwoEqualEntries() {
        AppPwdSettingActivity settings = Robolectric.buildActivity(AppPwdSettingActivity.class).setup().get();
        settings.findViewById(R.id.swSetting).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SetHideModePwdActivity pwd = Robolectric.buildActivity(SetHideModePwdActivity.class, intent).setup().get();
        View decor = pwd.getWindow().getDecorView();

        type(pwd, "123456");
        assertEquals("请再次输入6位数字密码", ((TextView) pwd.findViewById(R.id.tvTitle)).getText().toString());
        type(pwd, "654321");
        // After a mismatch there is no confirm popup and no password is stored.
        assertNull(decor.findViewById(R.id.btnConfirm));
        assertEquals("", AppSettings.getSecurityPassword());

        // This time the second entry matches 123456, and the confirm popup appears.
        type(pwd, "123456");
        decor.findViewById(R.id.btnConfirm).performClick();
        assertEquals("123456", AppSettings.getSecurityPassword());
        assertTrue(pwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());

        // Only when RESULT_OK reaches the settings page does hide mode turn on.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(AppSettings.isHideMode());
    }
}
