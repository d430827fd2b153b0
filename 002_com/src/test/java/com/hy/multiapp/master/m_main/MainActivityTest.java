package com.hy.multiapp.master.m_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.os.VUserManager;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.StaleApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main list: a cloned app launches through the engine; "add user" creates a virtual user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        StaleApps.unregister();
    }

    private RecyclerView list(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvRoot);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void tapOnClonedAppLaunchesIt() {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.demo";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        pkg.applicationInfo.sourceDir = "/data/app/demo.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        assertTrue(VirtualCore.get().installPackageAsUser(0, "com.example.demo").isSuccess);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView apps = list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvApp);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 400);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(VirtualCore.get().isAppRunning("com.example.demo", 0));
    }

    @Test
    public void addUserCreatesVirtualUserRow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(main);
        int users = VUserManager.get().getUserCount();
        int rows = list.getAdapter().getItemCount();

        list.findViewHolderForAdapterPosition(rows - 2).itemView.findViewById(R.id.clRoot).performClick();

        assertEquals(users + 1, VUserManager.get().getUserCount());
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }
}
