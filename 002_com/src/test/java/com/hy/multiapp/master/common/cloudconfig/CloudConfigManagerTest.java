/*
 * Checks where CloudConfigManager gets its clone list: from the config downloaded from the local
 * API, or else from the encrypted copy held in AppSettings. It also checks what refreshConfig does
 * when the server answers 416. SERVED is the list the local API serves, and STORED is the list
 * that store() writes, encrypted under the app's package name. refreshConfig finishes in the
 * background, so each step polls until the stored string differs from storedText() or the list
 * matches.
 */
package com.hy.multiapp.master.common.cloudconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.hy.multiapp.libencryptor.CryptoUtils;
import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.common.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The clone list comes from the downloaded config, else the stored one; a 416 on a file already downloaded counts as done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudConfigManagerTest {
    private static final List<String> SERVED = Arrays.asList("com.tencent.mm", "com.tencent.mobileqq");
    private static final List<String> STORED = Collections.singletonList("com.example.stored");
    @Rule
    public final LocalApi api = new LocalApi();
    private HttpServer rangeRefused;

    @Before
    public void setUp() throws Exception {
        // A second server on a free loopback port answers every request with 416 and no body.
        rangeRefused = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        rangeRefused.createContext("/", ex -> {
            ex.sendResponseHeaders(416, -1);
            ex.close();
        });
        rangeRefused.start();
    }

    @After
    public void tearDown() {
        rangeRefused.stop(0);
    }

    private static String storedText() {
        return CryptoUtils.encrypt(RuntimeEnvironment.getApplication().getPackageName(), "{\"clone_pkg_list\":[\"com.example.stored\"]}");
    }

    private static void store() {
        AppSettings.setCloudCfgCryptString(storedText());
    }

    @Test
    public void lookupOrderAndRangeRefusal() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CloudConfigManager.setAppContext(app);
        store();
        CloudConfigManager.refreshConfig();
        // Waits for the download to overwrite the stored copy.
        LocalApi.await(() -> !AppSettings.getCloudCfgCryptString().equals(storedText()));
        assertEquals(SERVED, CloudConfigManager.getClonePkgList());
        String served = AppSettings.getCloudCfgCryptString();
        assertTrue(CryptoUtils.decrypt(app.getPackageName(), served).contains("com.tencent.mobileqq"));

        store();
        assertEquals(SERVED, CloudConfigManager.getClonePkgList()); // the copy in memory comes first
        // Points the API base at the 416 server for the next refresh.
        System.setProperty("api.base", "http://127.0.0.1:" + rangeRefused.getAddress().getPort());
        CloudConfigManager.refreshConfig(); // file complete: 416 reads it again and stores it
        LocalApi.await(() -> !AppSettings.getCloudCfgCryptString().equals(storedText()));
        assertEquals(served, AppSettings.getCloudCfgCryptString());

        store();
        // Deleting the downloaded file is what turns the same 416 into a failure.
        assertTrue(new File(app.getFilesDir(), "hy_cloudconfig").delete());
        CloudConfigManager.refreshConfig(); // nothing downloaded yet: 416 is a failure, the stored copy is used
        LocalApi.await(() -> STORED.equals(CloudConfigManager.getClonePkgList()));
    }
}
