/*
 * Provides the current user's token to the network library.
 */
package com.hy.multiapp.libnetwork.delegate;

public interface UserInfoDelegate {
    String getToken();
}
