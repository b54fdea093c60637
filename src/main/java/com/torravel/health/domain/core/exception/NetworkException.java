/*
 * Unchecked wrapper for an I/O failure that keeps it as the cause.
 */
package com.torravel.health.domain.core.exception;

public class NetworkException extends RuntimeException {

    public NetworkException(Throwable cause){
        super("网络不给力", cause);
    }
}
