/*
 * Checked exception with no members, identified only by its class.
 */
package com.hy.multiapp.libnetwork.exception;

public class UserBannedException extends Exception {
}
