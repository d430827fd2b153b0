/*
 * Signs a phone number in through NetworkRequests against the LocalApi server, then builds
 * SettingActivity and acts on rows picked by function id. row lays the settings list out and maps
 * a function id to the view holder at the matching adapter position. The test sets an auto-lock
 * time, opens the password page with a password already stored, and signs out through the
 * confirmation popup.
 */
package com.hy.multiapp.master.m_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.m_login.LoginHelper;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_setting.pwd.AppPwdSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings items: auto-lock time is stored and shown, the app password item turns the password on, sign-out ends the session. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public final LocalApi api = new LocalApi();

    private View row(SettingActivity settings, int functionId) {
        RecyclerView rv = settings.findViewById(R.id.rvSetting);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        // Searches the adapter data rather than the views, skipping items that have no function.
        for (int i = 0; i < settings.adapter.getData().size(); i++) {
            if (settings.adapter.getData().get(i).getFunction() != null
                    && settings.adapter.getData().get(i).getFunction().getId() == functionId) {
                // Assumes the matching position is inside the 1080 by 4000 layout; otherwise the
                // holder is null.
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no item " + functionId);
    }

    private void signIn(String phone) throws Exception {
        // One callback serves both requests, and reply is reset in between so the second wait sees
        // only the login reply.
        RespInfo[] reply = {null};
        OnNetworkCallback callback = new OnNetworkCallback() {
            public void onSuccess(RespInfo resp) {
                reply[0] = resp;
            }

            public void onFailure(Throwable e, RespInfo resp) {
            }
        };
        // The code has to be sent before api.server.smsCode can return it.
        NetworkRequests.sendSmsCode(phone, callback);
        LocalApi.await(() -> reply[0] != null);
        reply[0] = null;
        NetworkRequests.login(phone, api.server.smsCode(phone), callback);
        LocalApi.await(() -> reply[0] != null);
        // Saves the login reply as the signed-in user, just as the login popup would.
        LoginHelper.saveUserInfo(reply[0]);
    }

    @Test
    public void itemsChangeWhatTheySet() throws Exception {
        signIn("13800000041");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Row 1009 opens a popup whose llAutoLockTimes lists the times; child 1 is one minute.
        row(settings, 1009).performClick();
        LinearLayout times = settings.getWindow().getDecorView().findViewById(R.id.llAutoLockTimes);
        times.getChildAt(1).performClick();
        // Stored in milliseconds: 60 * 1000 = 60000.
        assertEquals(60 * 1000L, AppSettings.getAutoLockTime());
        assertEquals("1分钟", ((TextView) row(settings, 1009).findViewById(R.id.tvSettingArrowContent)).getText().toString());

        // With a password already stored, the switch turns hide mode on directly instead of asking
        // for a new password.
        AppSettings.setSecurityPassword("246810");
        row(settings, 1001).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppPwdSettingActivity.class.getName(), intent.getComponent().getClassName());
        AppPwdSettingActivity pwd = Robolectric.buildActivity(AppPwdSettingActivity.class, intent).setup().get();
        pwd.findViewById(R.id.swSetting).performClick();
        assertTrue(AppSettings.isHideMode());

        settings.findViewById(R.id.btn_sign_out).performClick();
        // Here btnCancel, not btnConfirm, carries out the sign-out.
        settings.getWindow().getDecorView().findViewById(R.id.btnCancel).performClick();
        LocalApi.await(() -> !LoginHelper.isLoggedIn());
        // After signing out, the page starts MainActivity.
        LocalApi.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginHelper.isLogin());
    }
}
