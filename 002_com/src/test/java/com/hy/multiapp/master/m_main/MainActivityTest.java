/*
 * Builds MainActivity against the LocalApi server and acts on its root list, where row 0 holds the
 * main user's app grid and the add-user row sits next to last. list lays the root RecyclerView out
 * so view holders exist. The install test waits for the MAIN_TOP recommended apps to be cached,
 * then taps the 微信 cell. It then waits for both the engine install and the refreshed top row.
 */
package com.hy.multiapp.master.m_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.os.VUserManager;
import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_addapp.AppInstallingActivity;
import com.hy.multiapp.master.m_addapp.RecommendAppManager;
import com.hy.multiapp.master.m_main.recyclerview.root.MainRootAdapter;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.StandardRootItem;
import com.hy.multiapp.master.m_splash.StartupSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The main list: a cloned app launches through the engine; a recommended app installs from the server; "add user" creates a virtual user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final LocalApi api = new LocalApi();

    /**
     * Laying out into a 1080 by 4000 box makes findViewHolderForAdapterPosition return holders
     * instead of null.
     */
    private static RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvRoot);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void tapOnClonedAppLaunchesIt() {
        LocalApi.installDeviceApp("com.example.demo", "demo.apk", null);
        // The clone is installed into user 0 before the activity is built, so it is in the top
        // row's grid when the tap comes.
        assertTrue(VirtualCore.get().installPackageAsUser(0, "com.example.demo").isSuccess);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView apps = list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvApp);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 400);
        // The installed app's cell has its mask hidden before it is tapped.
        assertEquals(View.GONE, apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mask).getVisibility());
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(VirtualCore.get().isAppRunning("com.example.demo", 0));
    }

    @Test
    public void addUserCreatesVirtualUserRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(main);
        int users = VUserManager.get().getUserCount();
        int rows = list.getAdapter().getItemCount();

        // The add-user row is second from last, just before the final row.
        list.findViewHolderForAdapterPosition(rows - 2).itemView.findViewById(R.id.clRoot).performClick();

        assertEquals(users + 1, VUserManager.get().getUserCount());
        // One new user adds exactly one row.
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }

    private static boolean cloneInTopRow(MainActivity main, String pkg) {
        StandardRootItem top = (StandardRootItem) ((MainRootAdapter) list(main).getAdapter()).getData().get(0);
        // showType 0 and 5 mark two kinds of entry for one package; the clone counts as placed
        // only when a 0 entry exists and no 5 entry remains.
        return top.getApps().stream().anyMatch(e -> e.installInfo.showType == 0 && pkg.equals(e.installInfo.packageName))
                && top.getApps().stream().noneMatch(e -> e.installInfo.showType == 5 && pkg.equals(e.installInfo.packageName));
    }

    @Test
    public void recommendedAppInstallsFromHome() throws Exception {
        LocalApi.clearCache();
        StartupSplashActivity.onInitMainRecommendApps(); // as the splash fetches them at start
        // The recommended apps are fetched asynchronously into the MAIN_TOP cache, and the home
        // page is built only after they are there.
        LocalApi.await(() -> RecommendAppManager.getRecommendAppsFromCache(RecommendAppManager.RecommendScene.MAIN_TOP) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView apps = list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvApp);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 400);
        int wechat = 0;
        while (!"微信".contentEquals(((TextView) apps.getChildAt(wechat).findViewById(R.id.tvAppName)).getText())) wechat++;
        apps.getChildAt(wechat).performClick();

        // peek leaves the started intent in place for the getNextStartedActivity call below.
        LocalApi.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AppInstallingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The install and the list refresh both finish asynchronously, so the wait checks them
        // together.
        LocalApi.await(() -> VirtualCore.get().isAppInstalledAsUser(0, "com.tencent.mm") && cloneInTopRow(main, "com.tencent.mm"));
        // Only the tapped app is installed; com.tencent.mobileqq stays absent.
        assertFalse(VirtualCore.get().isAppInstalledAsUser(0, "com.tencent.mobileqq"));
    }
}
