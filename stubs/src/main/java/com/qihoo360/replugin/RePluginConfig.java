// Stand-in for RePlugin's host configuration: keeps the settings; no plugin is ever loaded.
package com.qihoo360.replugin;

public class RePluginConfig {
    boolean useHostClassIfNotFound;
    boolean verifySign = true;

    public RePluginConfig setUseHostClassIfNotFound(boolean use) {
        useHostClassIfNotFound = use;
        return this;
    }

    public RePluginConfig setVerifySign(boolean verify) {
        verifySign = verify;
        return this;
    }
}
