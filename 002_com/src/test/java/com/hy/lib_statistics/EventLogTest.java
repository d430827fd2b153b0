/*
 * Drives the startup statistics against a local API. Posting AppInitEvent starts the event logger,
 * and the server counts its requests by their "k" key. Resetting EventLog.mIsInit between posts
 * lets a second start run within the same test.
 */
package com.hy.lib_statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.StaleApps;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.event.AppInitEvent;
import com.hy.multiapp.master.common.stat.StatHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The first start reports the install once and gets the monitor key that enables WeChat pay; later starts report a launch; later events go out each interval. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    private LocalApi api;

    @Before
    public void setUp() throws Exception {
        StaleApps.unregister();
        api = new LocalApi();
        EventLog.mIsInit = false; // a new process
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private long sent(String key) {
        // Counts only the server events whose "k" field equals key.
        return api.server.events().stream().filter(event -> key.equals(event.get("k").getAsString())).count();
    }

    @Test
    public void installReportedOnceThenLaunches() throws Exception {
        assertFalse(CommonHelper.isPayChannelEnabled("wechat"));
        EventBus.getDefault().post(new AppInitEvent());
        // Waits until the install report's reply has set the monitor key; after that, the WeChat
        // pay channel, which was off before, reads as enabled.
        LocalApi.await(() -> !TextUtils.isEmpty(EventLog.getMonitorKey()));
        assertTrue(EventLog.isInstallPostSuccess());
        assertTrue(CommonHelper.isPayChannelEnabled("wechat"));

        EventLog.mIsInit = false;
        EventBus.getDefault().post(new AppInitEvent());
        // The second start sends exactly one launch event and no second install event.
        LocalApi.await(() -> sent(EventLog.APP_LAUNCH) == 1);
        assertEquals(1, sent(EventLog.APP_INSTALL));
    }

    @Test
    public void eventRecordedAfterStartUpReachesServerAfterInterval() throws Exception {
        EventBus.getDefault().post(new AppInitEvent());
        LocalApi.await(() -> sent(EventLog.APP_INSTALL) == 1);
        StatHelper.reportRecommendAppClick("com.tencent.mm", "add_app", 0);
        // Advances the main looper by the post interval so the delayed upload runs and carries the
        // recorded click.
        ShadowLooper.idleMainLooper(EventLog.POST_INTERVAL, TimeUnit.SECONDS);
        LocalApi.await(() -> sent(StatHelper.RECOMMEND_APP_CLICK) == 1);
    }
}
