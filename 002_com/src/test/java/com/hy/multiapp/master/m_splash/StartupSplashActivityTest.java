/*
 * Runs StartupSplashActivity against a fresh ApiServer, which is set as api.base before each test
 * and cleared after it. termsDialog checks that the latest dialog is the 使用须知 terms dialog.
 * agreeAndGoOn agrees, then polls, granting the first permission request and skipping intents
 * without a component, until MainActivity is started. The shortcut test pins a shortcut from
 * MainActivity and replays its intent through the splash, expecting the clone to start only once
 * the next MainActivity is built.
 */
package com.hy.multiapp.master.m_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.StaleApps;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_main.editvapp.VappEditActionListener;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.os.VUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import localserver.ApiServer;

/** The app starts to its splash; the terms dialog leads to the home screen, or "退出" ends the splash; a desktop shortcut's start opens its clone. */
@RunWith(RobolectricTestRunner.class)
public class StartupSplashActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        StaleApps.unregister();
        // Port 0 takes any free port, and getBaseUrl reports the one chosen.
        server = ApiServer.start(0);
        System.setProperty("api.base", server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests from reaching this stopped server.
        System.clearProperty("api.base");
        server.stop();
    }

    private Dialog termsDialog(StartupSplashActivity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The terms dialog must already be showing right after setup.
        assertTrue(dialog.isShowing());
        assertEquals("使用须知", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        return dialog;
    }

    /** Agrees to the terms, answers the permission request, and returns the screen the splash starts next. */
    private Intent agreeAndGoOn(StartupSplashActivity splash) throws Exception {
        termsDialog(splash).findViewById(R.id.btnYes).performClick();
        assertTrue(AppSettings.isPrivacyAgreed());

        Intent next = null;
        boolean answered = false;
        // Up to 200 rounds of 50 ms real sleep and 100 ms of looper time, about 10 seconds in all,
        // stopping as soon as a screen with a component is started.
        for (int i = 0; i < 200 && next == null; i++) {
            // The real sleep gives background threads time to work, and idling the looper then
            // runs what they posted.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (!answered && shadowOf(splash).getLastRequestedPermission() != null) {
                String[] perms = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
                // A new int[] is all zeros, which is PERMISSION_GRANTED, so every requested
                // permission counts as granted.
                splash.onRequestPermissionsResult(2003, perms, new int[perms.length]);
                // answered keeps the same result from being delivered twice.
                answered = true;
            }
            next = shadowOf(splash).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission screen
            }
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void agreeLeadsToHomeWithMainList() throws Exception {
        Intent next = agreeAndGoOn(Robolectric.buildActivity(StartupSplashActivity.class).setup().get());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rvRoot);
        // the main user's apps, one row per further user, "add user" and the private-data tools
        assertEquals(VUserManager.get().getUserCount() + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void exitEndsSplash() {
        StartupSplashActivity splash = Robolectric.buildActivity(StartupSplashActivity.class).setup().get();
        Dialog dialog = termsDialog(splash);
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        // Refusing closes the dialog and finishes the splash without starting another screen or
        // recording agreement.
        assertTrue(splash.isFinishing());
        assertFalse(AppSettings.isPrivacyAgreed());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void desktopShortcutStartLaunchesItsClone() throws Exception {
        LocalApi.installDeviceApp("com.example.demo", "demo.apk", null);
        int user = VUserManager.get().createUser("分身1", 0).id;
        // The clone lives in a newly created user rather than user 0, so the shortcut has to carry
        // that user id.
        assertTrue(VirtualCore.get().installPackageAsUser(user, "com.example.demo").isSuccess);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pins a desktop shortcut for the clone in that user, with the package and user id set in
        // its InstallInfo.
        new VappEditActionListener(home, () -> { }).onAddToDesktop(user, new InstallInfo(0, "com.example.demo", null, "Demo", user, false));
        Intent shortcut = home.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();

        Intent next = agreeAndGoOn(Robolectric.buildActivity(StartupSplashActivity.class, shortcut).setup().get());
        // The splash starts nothing in the engine itself; the clone runs only after MainActivity
        // is built from the splash's intent.
        assertFalse(VirtualCore.get().isAppRunning("com.example.demo", user));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(VirtualCore.get().isAppRunning("com.example.demo", user));
        // Once the launch is done the stored shortcut launch parameter is cleared.
        assertNull(AppSettings.getShortCutLaunchParam());
    }
}
