package com.hy.multiapp.master.m_va.delegate;

import android.widget.Toast;

import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.remote.InstallResult;
import com.hy.multiapp.master.App;
import com.hy.multiapp.master.R;

/**
 * A clone asks to install an APK or uninstall a package: done in the engine's main user.
 */
public class VaRequestListener implements VirtualCore.AppRequestListener {
    private final App mApp;

    public VaRequestListener(App app) {
        mApp = app;
    }

    @Override
    public void onRequestInstall(String path) {
        InstallResult result = VirtualCore.get().installPackage(path, 0);
        Toast.makeText(mApp, result.isSuccess ? R.string.va_install_success : R.string.va_install_failed,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestUninstall(String packageName) {
        VirtualCore.get().uninstallPackage(packageName);
    }
}
