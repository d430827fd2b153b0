package com.hy.multiapp.master;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hy.lib_statistics.utils.SPUtils;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.network.config.NetworkEncryptProvider;
import com.hy.multiapp.master.common.network.config.NetworkErrorHandler;
import com.hy.multiapp.master.common.network.config.NetworkHeaderProvider;
import com.hy.multiapp.master.common.network.config.NetworkParamProvider;
import com.hy.multiapp.master.common.network.config.NetworkResponseHandler;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import localserver.ApiServer;

/** Test helper: the local API server, the app's network set up as App does, and waiting on the main looper. */
public class LocalApi {
    public final ApiServer server;

    public LocalApi() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.base", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        SPUtils.Init(app);
        CommonHelper.initContext(app);
        LibNetwork.init(app, new NetworkHeaderProvider(app), new NetworkParamProvider(app),
                new NetworkResponseHandler(app), new NetworkErrorHandler(app), new NetworkEncryptProvider(app));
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
