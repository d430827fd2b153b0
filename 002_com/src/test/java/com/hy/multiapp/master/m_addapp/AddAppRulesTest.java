/*
 * Drives the batch-add and add-app pages under Robolectric against the LocalApi rule's server,
 * with two device apps, Alpha and Beta, installed and storage reading granted before each test.
 * open builds a page and waits for Beta to appear. shown lays out the view pager, the section list
 * and each section's inner grid, then reads letters and labels in order. cell finds one label's
 * grid cell after a shown pass, and tap and count act on views inside that cell. The
 * recommended-apps test instead routes requests through a local relay that holds them until the
 * page has been destroyed.
 */
package com.hy.multiapp.master.m_addapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrozo.virtual.client.core.VirtualCore;
import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.TwoBtnConfirmPopupView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** Add-app pages: batch picks are capped at 9 in all, leaving before the recommended apps arrive is safe, search keeps matches under their letter, no storage access stops adding. */
@RunWith(RobolectricTestRunner.class)
public class AddAppRulesTest {
    @Rule
    public final LocalApi api = new LocalApi();
    /**
     * Set by open and read by shown, cell, tap and count, so open must run before any of them.
     */
    private Activity page;

    @Before
    public void setUp() throws Exception {
        // Installs com.example.alpha as Alpha.apk labelled Alpha, and com.example.beta likewise
        // for Beta.
        for (String name : new String[]{"Alpha", "Beta"}) {
            LocalApi.installDeviceApp("com.example." + name.toLowerCase(), name + ".apk", name);
        }
        // The permission test overrides this grant with denyPermissions before it opens a page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void open(Class<? extends Activity> type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("virtualUserId", 0);
        // setup runs the page through create, start and resume, but the app list fills in later,
        // hence the wait below.
        page = Robolectric.buildActivity(type, intent).setup().get();
        // Until the list is bound shown returns no Beta, so the wait keeps polling instead of
        // failing.
        LocalApi.await(() -> shown().contains("Beta"));
    }

    private static RecyclerView laidOut(View view) {
        // Measuring with unspecified specs and laying out into a 1080 by 4000 box makes a
        // RecyclerView create child views without a real screen.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 4000);
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    /** Section letters ("#X") and app labels on screen, in order. */
    private List<String> shown() {
        List<String> out = new ArrayList<>();
        laidOut(page.findViewById(R.id.viewPager));
        RecyclerView rows = page.findViewById(R.id.rvApp);
        // Before the pager's page exists there is no rvApp, and an empty result lets callers keep
        // waiting.
        if (rows == null) return out;
        laidOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView letter = rows.getChildAt(i).findViewById(R.id.tvTitle);
            // A row without tvTitle adds no letter; the # prefix keeps a letter from being
            // mistaken for an app label.
            if (letter != null) out.add("#" + letter.getText());
            RecyclerView grid = rows.getChildAt(i).findViewById(R.id.rvSubItem);
            if (grid == null) continue;
            // With no item animator, cells removed by a filter are detached at once instead of
            // lingering as children that getChildCount would still count.
            grid.setItemAnimator(null);
            laidOut(grid);
            for (int j = 0; j < grid.getChildCount(); j++) {
                out.add(((TextView) grid.getChildAt(j).findViewById(R.id.tvName)).getText().toString());
            }
        }
        return out;
    }

    private View cell(String label) {
        // Called only to lay the grids out, so their cells exist before they are searched.
        shown();
        RecyclerView rows = page.findViewById(R.id.rvApp);
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView grid = rows.getChildAt(i).findViewById(R.id.rvSubItem);
            for (int j = 0; grid != null && j < grid.getChildCount(); j++) {
                if (label.contentEquals(((TextView) grid.getChildAt(j).findViewById(R.id.tvName)).getText())) {
                    return grid.getChildAt(j);
                }
            }
        }
        // The label in the message shows which app was missing.
        throw new AssertionError("no cell " + label);
    }

    private void tap(String label, int button, int times) {
        // The cell is looked up again before each tap, so a tap that rebinds the grid does not
        // leave a stale view for the next one.
        for (int i = 0; i < times; i++) cell(label).findViewById(button).performClick();
    }

    private String count(String label) {
        return ((TextView) cell(label).findViewById(R.id.tvAddBatchCount)).getText().toString();
    }

    @Test
    public void batchPicksAreCappedAtNineInAll() throws Exception {
        open(BatchAddAppActivity.class);
        View add = page.findViewById(R.id.btnBatchAdd);
        // With nothing picked the add button stays disabled.
        assertFalse(add.isEnabled());
        // Ten taps leave Alpha at 9, and Beta's tap adds nothing because the total is already 9.
        tap("Alpha", R.id.ivIncrease, 10);
        tap("Beta", R.id.ivIncrease, 1);
        assertEquals("9", count("Alpha"));
        assertEquals("0", count("Beta"));
        assertTrue(add.isEnabled());

        // Alpha drops from 9 to 8, freeing one slot, which Beta takes (0 to 1, total 9).
        tap("Alpha", R.id.ivDecrease, 1);
        tap("Beta", R.id.ivIncrease, 1);
        assertEquals("1", count("Beta"));
        tap("Beta", R.id.ivDecrease, 2); // the second tap at zero frees nothing
        // Beta goes back to 1 and the total is 9 again, so the next Alpha tap is refused and Alpha
        // stays at 8.
        tap("Beta", R.id.ivIncrease, 1);
        tap("Alpha", R.id.ivIncrease, 1);
        assertEquals("8", count("Alpha"));
        assertEquals("1", count("Beta"));
    }

    @Test
    public void leavingBeforeRecommendedAppsArriveIsSafe() throws Exception {
        LocalApi.clearCache(); // the page asks the server
        // asked opens when the recommend request reaches the relay, and left opens only after the
        // page is destroyed.
        CountDownLatch asked = new CountDownLatch(1), left = new CountDownLatch(1);
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", ex -> { // passes each request on to the server once the page is gone
            // The body is read first because it is needed both to spot the recommend call and to
            // forward it.
            byte[] form = ex.getRequestBody().readAllBytes();
            if (new String(form).contains("api=recommend_apps")) asked.countDown();
            try {
                // Every relayed request, not only the recommend one, waits here until the page is
                // gone.
                left.await();
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so the interrupt is wrapped.
                throw new IOException(e);
            }
            // Forwards the same path and query to the rule's server, copying the method and the
            // content type.
            HttpURLConnection to = (HttpURLConnection) new URL(api.server.getBaseUrl() + ex.getRequestURI()).openConnection();
            to.setRequestMethod(ex.getRequestMethod());
            to.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            if ("POST".equals(ex.getRequestMethod())) {
                to.setDoOutput(true);
                to.getOutputStream().write(form);
            }
            byte[] body = to.getInputStream().readAllBytes();
            ex.sendResponseHeaders(to.getResponseCode(), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // A cached pool gives each held request its own thread, so one blocked exchange does not
        // stall the others.
        late.setExecutor(Executors.newCachedThreadPool());
        late.start();
        System.setProperty("api.base", "http://127.0.0.1:" + late.getAddress().getPort());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAppActivity.class).putExtra("virtualUserId", 0);
        ActivityController<AddAppActivity> page = Robolectric.buildActivity(AddAppActivity.class, intent).setup();
        // The page is destroyed only once its request is held, so the reply is sure to arrive
        // after it is gone.
        LocalApi.await(() -> asked.getCount() == 0);
        page.pause().stop().destroy();
        left.countDown();
        // A non-null ADD_APP cache entry shows the late reply was still processed after the page
        // was destroyed.
        LocalApi.await(() -> RecommendAppManager.getRecommendAppsFromCache(RecommendAppManager.RecommendScene.ADD_APP) != null);
        late.stop(0);
    }

    @Test
    public void searchKeepsMatchesUnderTheirLetter() throws Exception {
        open(BatchAddAppActivity.class);
        List<String> all = shown();
        // containsAll checks presence only, not order.
        assertTrue(all.containsAll(List.of("微信", "#A", "Alpha", "#B", "Beta")));
        EditText search = page.findViewById(R.id.edtSearch);
        // "Bet" matches only Beta, so its letter B stays above it while section A, left without
        // matches, disappears.
        search.setText("Bet");
        assertEquals(List.of("#B", "Beta"), shown());
        // A blank query (one space) brings back the full list in its original order.
        search.setText(" ");
        assertEquals(all, shown());
    }

    /**
     * Searches the window's view tree depth first and returns the first TwoBtnConfirmPopupView, or
     * null.
     */
    private static View popup(View root) {
        if (root instanceof TwoBtnConfirmPopupView) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = popup(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void withoutStorageAccessAddingLeadsToAppSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open(AddAppActivity.class);
        // Tapping a cell on the add page starts adding, which runs into the denied permission.
        cell("Alpha").performClick();
        View dialog = popup(page.getWindow().getDecorView());
        assertEquals("权限申请", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();

        // Confirming opens the system's details screen for this app itself, with the data
        // package:<own package>.
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
        // The page stays open and Alpha is not installed, so adding stopped at the permission
        // step.
        assertFalse(page.isFinishing());
        assertFalse(VirtualCore.get().isAppInstalled("com.example.alpha"));
    }
}
