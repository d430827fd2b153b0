package com.hy.multiapp.master;

import static org.junit.Assert.assertTrue;


import com.hy.lib_statistics.utils.SPUtils;


import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import localserver.ApiServer;

/** Test helper (also a rule that stops it after each test): the local API server the app (App, from the manifest) is pointed at, and waiting on the main looper. */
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

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
