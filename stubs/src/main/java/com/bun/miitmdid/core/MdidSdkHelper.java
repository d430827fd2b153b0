// Stand-in for the MSA OAID SDK: the device is "not supported", so no certificate is accepted and the
// listener gets no supplier (null), which lets the caller's own fallback run.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = -1;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.onSupport(null);
        return NOT_SUPPORTED;
    }
}
