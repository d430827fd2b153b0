/*
 * Checked exception with no fields, so callers can tell it apart only by its class.
 */
package com.hy.multiapp.libnetwork.exception;

public class DecryptException extends Exception {
}
