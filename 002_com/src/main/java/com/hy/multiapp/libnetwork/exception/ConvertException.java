/*
 * Empty checked exception that carries no message or cause, only its type.
 */
package com.hy.multiapp.libnetwork.exception;

public class ConvertException extends Exception {
}
