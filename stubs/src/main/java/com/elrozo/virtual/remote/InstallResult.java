// Stand-in for the virtual-app engine's install result (com.elrozo.virtual).
package com.elrozo.virtual.remote;

public class InstallResult {
    public boolean isSuccess;
    public boolean isUpdate;
    public String packageName;
    public String error;

    public static InstallResult makeFailure(String packageName, String error) {
        InstallResult result = new InstallResult();
        result.packageName = packageName;
        result.error = error;
        return result;
    }
}
