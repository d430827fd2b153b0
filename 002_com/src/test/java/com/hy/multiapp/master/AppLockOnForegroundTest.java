package com.hy.multiapp.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.m_hide.FakeCalculatorActivity;
import com.hy.multiapp.master.m_setting.pwd.AppPwdSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** In hide mode the app shows its lock screen when it comes back after more than the auto-lock time (here 1 min), or at once when that is immediate. */
@RunWith(RobolectricTestRunner.class)
public class AppLockOnForegroundTest {
    private ActivityController<AppPwdSettingActivity> page;

    @Before
    public void setUp() throws Exception {
        StaleApps.unregister();
        AppSettings.setHideMode(true);
        AppSettings.setAutoLockTime(60_000);
        AppSettings.setToBackgroundTime(System.currentTimeMillis());
        page = Robolectric.buildActivity(AppPwdSettingActivity.class).setup();
    }

    /** Leaves the app, sets how long ago that was, comes back: the screen then started, if any. */
    private String backAfter(long awayMillis) {
        page.pause().stop();
        AppSettings.setToBackgroundTime(System.currentTimeMillis() - awayMillis);
        page.restart().resume();
        ShadowActivity.IntentForResult lock = shadowOf(page.get()).getNextStartedActivityForResult();
        return lock == null ? null : lock.intent.getComponent().getClassName();
    }

    @Test
    public void locksAfterAutoLockTime() {
        assertNull(backAfter(50_000));
        assertEquals(FakeCalculatorActivity.class.getName(), backAfter(61_000));

        AppSettings.setAutoLockTime(0);
        assertEquals(FakeCalculatorActivity.class.getName(), backAfter(1_000));

        AppSettings.setHideMode(false);
        assertNull(backAfter(61_000));
    }
}
