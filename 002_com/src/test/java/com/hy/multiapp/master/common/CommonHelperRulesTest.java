/*
 * Checks the rules CommonHelper derives from the stored user and trial times: the VIP state it
 * reports through its callback, the renewal and expiring checks, the price a GoodsItem charges, a
 * cache whose entries lapse with looper time, and a fast-click guard that runs on the wall clock.
 * setUp clears the user, the trial expiry and the first launch time before each test. Users are
 * built with times from at(), which offsets from LibNetwork's server time, so every expiry is
 * relative to the same clock the rules compare against.
 */
package com.hy.multiapp.master.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.master.common.api.bean.GoodsItem;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import rxhttp.wrapper.utils.GsonUtil;

/** The VIP state rules the VIP page and the welcome screen route by, the goods price rule, and the timed entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHelperRulesTest {
    /**
     * One day in milliseconds; the trailing L makes the last multiplication long, which matters
     * below where -30 * DAY is about -2,592,000,000 and would overflow an int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() {
        // MMKV and CommonHelper's context are set up ahead of the AppSettings writes that follow,
        // and the three resets start every test signed out, with no trial and no first launch
        // time.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        CommonHelper.initContext(RuntimeEnvironment.getApplication());
        AppSettings.setUserInfo(null);
        AppSettings.setVipExpireFreeTime(0);
        AppSettings.setFirstLaunchTime(0);
    }

    /**
     * Formats server time plus the offset as the date text the user JSON carries; for example
     * at(-DAY) is the local time one day before server now.
     */
    private static String at(long offset) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(LibNetwork.getServerTimeMillis() + offset));
    }

    /** A signed-in user registered 30 days ago, with this VIP expiry. */
    private static void user(boolean vip, String expire) {
        // The user goes through Gson from JSON so the server's field names are used; register_time
        // is always 30 days back, so an expiry equal to it is the never-bought case.
        AppSettings.setUserInfo(GsonUtil.getObject("{\"token\":\"t\",\"is_vip\":" + vip + ",\"register_time\":\""
                + at(-30 * DAY) + "\",\"vip_expire_time\":\"" + expire + "\"}", UserInfo.class));
    }

    /**
     * Folds whichever callback runs into one string, so a single assertEquals pins both the branch
     * and its flags; the string is only filled if notifyVipState calls back before it returns.
     */
    private static String vipState() {
        StringBuilder state = new StringBuilder();
        CommonHelper.notifyVipState(new CommonHelper.VipStateCallback() {
            public void onNoUserInfo() {
                state.append("none");
            }

            public void onNotVip(UserInfo userInfo, boolean differ) {
                state.append("notVip bought=").append(differ);
            }

            public void onVip(UserInfo userInfo, boolean expiring, long left, boolean trial) {
                // Only the sign of left is kept, because the exact remaining time moves with the
                // clock.
                state.append("vip expiring=").append(expiring).append(" left>0=").append(left > 0).append(" trial=").append(trial);
            }
        });
        return state.toString();
    }

    @Test
    public void vipStateRenewalAndExpiry() {
        // With no user every check is open: the state is none, renewal is needed and the VIP
        // counts as expiring or absent.
        assertEquals("none", vipState());
        assertTrue(CommonHelper.needsRenewal());
        assertTrue(CommonHelper.isVipExpiringOrNone());

        user(false, at(-30 * DAY)); // never bought: the server keeps expiry = register time
        assertEquals("notVip bought=false", vipState());
        assertFalse(CommonHelper.needsRenewal());

        user(false, at(-DAY)); // bought once, lapsed
        assertEquals("notVip bought=true", vipState());
        assertTrue(CommonHelper.needsRenewal());
        assertTrue(CommonHelper.isVipExpiringOrNone());

        // One day left still reports VIP but counts as expiring; no renewal is asked for while
        // VIP.
        user(true, at(DAY));
        assertEquals("vip expiring=true left>0=true trial=false", vipState());
        assertFalse(CommonHelper.needsRenewal());
        assertTrue(CommonHelper.isVipExpiringOrNone());

        // Ten days left is not expiring, yet isVipActive stays false because no trial time is set.
        user(true, at(10 * DAY));
        assertEquals("vip expiring=false left>0=true trial=false", vipState());
        assertFalse(CommonHelper.isVipExpiringOrNone());
        assertFalse(CommonHelper.isVipActive());

        // A trial expiry one day ahead flips trial to true and makes isVipActive true.
        AppSettings.setVipExpireFreeTime(LibNetwork.getServerTimeMillis() + DAY);
        assertEquals("vip expiring=false left>0=true trial=true", vipState());
        assertTrue(CommonHelper.isVipActive());
    }

    @Test
    public void priceRule() {
        // money is the full price and last_money the reduced one; each case below shows who gets
        // 18 instead of 30.
        GoodsItem item = GsonUtil.getObject("{\"money\":30,\"last_money\":18}", GoodsItem.class);
        assertEquals(30f, item.calcRealMoney(), 0); // not signed in

        // A lapsed buyer gets the reduced 18, and an active trial takes it away again.
        user(false, at(-DAY));
        assertEquals(18f, item.calcRealMoney(), 0);
        AppSettings.setVipExpireFreeTime(LibNetwork.getServerTimeMillis() + DAY);
        assertEquals(30f, item.calcRealMoney(), 0);
        AppSettings.setVipExpireFreeTime(0);

        // A VIP with ten days left pays the full 30 until the first launch time is set one hour
        // ago, after which 18 applies.
        user(true, at(10 * DAY));
        assertEquals(30f, item.calcRealMoney(), 0);
        AppSettings.setFirstLaunchTime(System.currentTimeMillis() - 60 * 60 * 1000L);
        assertEquals(18f, item.calcRealMoney(), 0);

        // A last_money of 0 means there is no reduced price, so the full 30 is charged.
        item.setLast_money(0);
        assertEquals(30f, item.calcRealMoney(), 0);
    }

    @Test
    public void timedEntriesExpire() throws InterruptedException {
        // The entry lives 2000 ms of looper time: it is still there after 1500 and gone after a
        // further 500, and idleFor advances that clock without real waiting.
        CommonHelper.putCache("goods", "cfg", 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("cfg", CommonHelper.getCache("goods"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(CommonHelper.getCache("goods"));

        // The first tap on a key passes and an immediate second one is refused; after more than a
        // second the same key passes again.
        assertFalse(CommonHelper.isFastClick("tap"));
        assertTrue(CommonHelper.isFastClick("tap"));
        Thread.sleep(1100); // wall-clock time
        assertFalse(CommonHelper.isFastClick("tap"));
    }
}
