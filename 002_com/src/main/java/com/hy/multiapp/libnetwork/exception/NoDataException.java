/*
 * Empty checked exception, identified only by its class and no data.
 */
package com.hy.multiapp.libnetwork.exception;

public class NoDataException extends Exception {
}
