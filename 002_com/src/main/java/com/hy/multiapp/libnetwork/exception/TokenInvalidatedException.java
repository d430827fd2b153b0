/*
 * Empty checked exception that carries neither a message nor a cause.
 */
package com.hy.multiapp.libnetwork.exception;

public class TokenInvalidatedException extends Exception {
}
