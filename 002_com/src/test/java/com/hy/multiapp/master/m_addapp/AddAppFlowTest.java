/*
 * Runs the add-app flow through real activities: the home list's last standard cell opens
 * AddAppActivity, and a picked app comes back as a result that starts AppInstallingActivity. For a
 * user without VIP, batch add stops at a pay gate, and the edit popup's third action uninstalls a
 * clone. Each test starts with PKG removed from the engine and installed as a device app labelled
 * Demo, with storage read permission granted. Robolectric records started activities without
 * launching them, so each step reads the intent back from the shadow and builds the next activity
 * from it. Lists are measured and laid out by hand, since no window does it.
 */
package com.hy.multiapp.master.m_addapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.os.VUserManager;
import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.cloudconfig.CloudConfigManager;
import com.hy.multiapp.master.common.widget.LaunchAppConfirmPopupAdPay;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_main.bean.AppEntry;
import com.hy.multiapp.master.m_main.editvapp.VappEditPopupView;
import com.hy.multiapp.master.m_main.recyclerview.root.MainRootAdapter;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.StandardRootItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** The add-app flow from the home list: single add, the batch gate, and the edit popup. */
@RunWith(RobolectricTestRunner.class)
public class AddAppFlowTest {
    private static final String PKG = "com.example.demo";
    @Rule
    public final LocalApi api = new LocalApi();

    @Before
    public void setUp() throws Exception {
        VirtualCore.get().uninstallPackage(PKG);
        LocalApi.installDeviceApp(PKG, "demo.apk", "Demo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A 1080 by 4000 layout makes the RecyclerView bind its children; without it
     * findViewHolderForAdapterPosition finds no holder.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /**
     * Each home row holds its own inner grid rvApp, which also needs laying out before its cells
     * can be clicked.
     */
    private static RecyclerView homeRow(MainActivity main, int row) {
        RecyclerView list = laidOut(main.findViewById(R.id.rvRoot));
        return laidOut(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rvApp));
    }

    /** The add-app page's cell showing this label, once its list has loaded. */
    private static View appCell(Activity page, String label) throws InterruptedException {
        // A one-slot array lets the lambda hand back the cell. The pager and nested lists are laid
        // out again on every poll because the app list loads later, and a null rvApp means the
        // page has not built its list yet. If several cells match, the last one wins.
        View[] cell = new View[1];
        LocalApi.await(() -> {
            View pager = page.findViewById(R.id.viewPager);
            pager.measure(0, 0);
            pager.layout(0, 0, 1080, 4000);
            RecyclerView rows = page.findViewById(R.id.rvApp);
            if (rows == null) return false;
            laidOut(rows);
            for (int i = 0; i < rows.getChildCount(); i++) {
                RecyclerView grid = rows.getChildAt(i).findViewById(R.id.rvSubItem);
                if (grid == null) continue;
                laidOut(grid);
                for (int j = 0; j < grid.getChildCount(); j++) {
                    TextView name = grid.getChildAt(j).findViewById(R.id.tvName);
                    if (label.contentEquals(name.getText())) cell[0] = grid.getChildAt(j);
                }
            }
            return cell[0] != null;
        });
        return cell[0];
    }

    /**
     * Depth-first search of the view tree for the first view of the given type, used to reach
     * popups attached to the decor view.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity openAddApp(MainActivity main) {
        RecyclerView standard = homeRow(main, 0);
        // The last cell of the standard row is the add cell.
        standard.findViewHolderForAdapterPosition(standard.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(AddAppActivity.class.getName(), started.getComponent().getClassName());
        // The standard row opens the add page for virtual user 0.
        assertEquals(0, started.getIntExtra("virtualUserId", -1));
        return Robolectric.buildActivity(AddAppActivity.class, started).setup().get();
    }

    /** Offline, with no cloud config downloaded in this process: the bundled one serves the installing screen. */
    @Test
    public void appPickedInAddAppShowsInHomeList() throws Exception {
        // Clearing the static memoryConfig drops any config an earlier test downloaded in this
        // JVM.
        api.server.stop();
        Field downloaded = CloudConfigManager.class.getDeclaredField("memoryConfig");
        downloaded.setAccessible(true);
        downloaded.set(null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity add = openAddApp(main);
        appCell(add, "Demo").performClick();
        // Picking a cell finishes the add page with its result set, which is then fed back into
        // the home page.
        assertTrue(add.isFinishing());

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity screen;
        synchronized (VirtualCore.get()) { // the engine is still installing while the screen opens
            shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            Intent installing = shadowOf(main).getNextStartedActivity();
            assertEquals(AppInstallingActivity.class.getName(), installing.getComponent().getClassName());
            screen = Robolectric.buildActivity(AppInstallingActivity.class, installing).setup().get();
        }
        // Waits for both the engine install and the home list refresh to show PKG as a normal cell
        // (showType 0).
        LocalApi.await(() -> VirtualCore.get().isAppInstalledAsUser(0, PKG) && shownInHomeList(main));
        RecyclerView top = homeRow(main, 0);
        int cells = top.getAdapter().getItemCount(); // the row's columns follow its cells after the refresh
        // For example, 2 cells give 2 columns and 5 cells give 3: up to 4 cells the span equals
        // the count, beyond that it is 3.
        assertEquals(cells <= 4 ? cells : 3, ((GridLayoutManager) top.getLayoutManager()).getSpanCount());
        // Two seconds of looper time run before waiting for the installing screen to finish
        // itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        LocalApi.await(screen::isFinishing);
    }

    private static boolean shownInHomeList(MainActivity main) {
        // Reads the adapter data rather than the views, so the check does not depend on layout;
        // item 0 is the standard row.
        StandardRootItem standard = (StandardRootItem) ((MainRootAdapter) ((RecyclerView) main.findViewById(R.id.rvRoot)).getAdapter()).getData().get(0);
        boolean shown = false;
        for (AppEntry entry : standard.getApps()) {
            shown |= entry.installInfo.showType == 0 && PKG.equals(entry.installInfo.packageName);
        }
        return shown;
    }

    @Test
    public void batchAddWithoutVipStopsAtItsGate() throws Exception {
        Activity add = openAddApp(Robolectric.buildActivity(MainActivity.class).setup().get());
        add.findViewById(R.id.tvAddBatch).performClick();
        Intent batchIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(BatchAddAppActivity.class.getName(), batchIntent.getComponent().getClassName());
        Activity batch = Robolectric.buildActivity(BatchAddAppActivity.class, batchIntent).setup().get();

        // ivIncrease selects the app for the batch, and the add button then opens the gate popup
        // instead of installing.
        appCell(batch, "Demo").findViewById(R.id.ivIncrease).performClick();
        batch.findViewById(R.id.btnBatchAdd).performClick();
        LaunchAppConfirmPopupAdPay gate = find(batch.getWindow().getDecorView(), LaunchAppConfirmPopupAdPay.class);
        assertNotNull(gate);
        // Confirming the gate's second button installs nothing and leaves the batch page open.
        gate.findViewById(R.id.btnConfirm2).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(VirtualCore.get().isAppInstalled(PKG));
        assertFalse(batch.isFinishing());
    }

    @Test
    public void uninstallInEditPopupRemovesTheClone() throws Exception {
        // A new virtual user gets PKG straight through the engine before the home page is built,
        // so its row, the last one, shows two cells.
        int user = VUserManager.get().createUser("分身1", 0).id;
        assertTrue(VirtualCore.get().installPackageAsUser(user, PKG).isSuccess);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int row = VUserManager.get().getUserCount() - 1;
        RecyclerView userRow = homeRow(main, row);
        assertEquals(2, userRow.getAdapter().getItemCount());

        userRow.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        VappEditPopupView popup = find(main.getWindow().getDecorView(), VappEditPopupView.class);
        RecyclerView actions = laidOut(popup.findViewById(R.id.rvVappEditFunction));
        // Position 2 in the popup's action list is the uninstall action.
        actions.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Uninstalling removes the app for that user, leaves the row with one cell and closes the
        // popup.
        assertFalse(VirtualCore.get().isAppInstalledAsUser(user, PKG));
        assertEquals(1, homeRow(main, row).getAdapter().getItemCount());
        assertFalse(popup.isShow());
    }
}
