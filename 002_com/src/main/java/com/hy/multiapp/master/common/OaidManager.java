/*
 * Fetches the device OAID through the MdidSdkHelper library and keeps it in a single instance. The
 * first getInstance call builds that instance. Its constructor loads a certificate from an asset
 * and starts the SDK, whose listener stores the OAID, or "" when no supplier is given, and marks
 * it ready. getOaid reads the current value without waiting. requestOaid answers at once when the
 * OAID is ready, or polls every 100 ms for up to 3,000 ms and then reports "" if nothing arrived.
 */
package com.hy.multiapp.master.common;

import android.content.Context;
import android.os.CountDownTimer;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

public class OaidManager {
    private static final long timeoutMillis = 3000;
    private static final long tickIntervalMillis = 100;
    private boolean certInitialized = false;
    private String oaid = "";
    private boolean oaidReady = false;

    private long startTimeMillis = 0;
    private long callbackTimeMillis = 0;

    private static final String certFileName = "com.wahyao.wdxjj.cert.pem";

    private OaidManager(Context context) {
        startTimeMillis = System.currentTimeMillis();
        oaidReady = false;
        if (!certInitialized) {
            certInitialized = MdidSdkHelper.InitCert(context, readAssetText(context, certFileName));
        }
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier idSupplier) {
                if (idSupplier != null)
                {
                    oaid = idSupplier.getOAID();
                    Timber.i("OAID=%s", oaid);
                } else {
                    oaid = "";
                }
                callbackTimeMillis = System.currentTimeMillis();
                oaidReady = true;
            }
        });
    }

    private static OaidManager instance = null;
    /**
     * Only the context from the first call is used to start the SDK; contexts passed later are
     * ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each line gets '\n' appended, including the last one; any IOException gives "".
     */
    private static String readAssetText(Context context, String assetFileName) {
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }

    public String getOaid() {
        return this.oaid;
    }

    public interface OaidCallback {
        void onOaidReceived(String oaid);
    }

    /**
     * A null callback is ignored.
     */
    public void requestOaid(OaidCallback callback) {
        if (callback == null) {
            return;
        }

        if (oaidReady) {
            callback.onOaidReceived(getOaid());
        } else {
            // Each pending request keeps its own timer, so every callback is answered.
            new CountDownTimer(timeoutMillis, tickIntervalMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Cancelling here stops the timer, so onFinish does not answer the same
                    // callback a second time.
                    if (oaidReady) {
                        callback.onOaidReceived(getOaid());
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    callbackTimeMillis = System.currentTimeMillis();

                    // At the timeout the callback gets "" if the SDK has not answered yet, or the
                    // OAID if it arrived after the last tick.
                    if (!oaidReady) {
                        callback.onOaidReceived("");
                    } else {
                        callback.onOaidReceived(oaid);
                    }
                }
            }.start();
        }
    }
}
