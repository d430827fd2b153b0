/*
 * Robolectric test checking that the splash activity shows the app_name resource and one fixed
 * version text once it is set up.
 */
package io.busniess.va.addon;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.hy.multiapp.master.wxfs.addon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtStartupSplashActivityTest {
    @Test
    public void splashShowsAppNameAndVersion() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        ExtStartupSplashActivity splash = Robolectric.buildActivity(ExtStartupSplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("V2.0.12", ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
    }
}
