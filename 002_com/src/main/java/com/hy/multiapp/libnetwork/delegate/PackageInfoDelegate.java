/*
 * Provides the app's version name to the network library.
 */
package com.hy.multiapp.libnetwork.delegate;

public interface PackageInfoDelegate {
    String getVersionName();
}
