/*
 * Field-less checked exception, so any handling has to depend on its type alone.
 */
package com.hy.multiapp.libnetwork.exception;

public class ServerFailureException extends Exception {
}
