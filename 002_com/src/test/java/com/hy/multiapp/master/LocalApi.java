package com.hy.multiapp.master;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;


import com.hy.lib_statistics.utils.SPUtils;
import com.hy.multiapp.master.common.CommonHelper;


import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import localserver.ApiServer;

/** Test helper (also a rule that stops it after each test): the local API server the app (App, from the manifest) is pointed at, waiting on the main looper, a device app, and a fresh process's empty cache. */
public class LocalApi extends ExternalResource {
    public final ApiServer server;

    public LocalApi() {
        try {
            StaleApps.unregister();
            server = ApiServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.base", server.getBaseUrl());
        SPUtils.Init(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        System.clearProperty("api.base");
        server.stop();
    }

    /** An app installed on the device (outside the engine), with its label if given. */
    public static void installDeviceApp(String packageName, String apk, String label) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        pkg.applicationInfo.sourceDir = "/data/app/" + apk;
        pkg.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
    }

    /** As in a new process: no list cached by an earlier test (with its server's URLs). */
    public static void clearCache() throws Exception {
        Field cache = CommonHelper.class.getDeclaredField("cacheMap");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
