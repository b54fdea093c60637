/*
 * Unchecked exception for network failures: wraps a cause under a fixed user-facing message, or
 * takes a given message.
 */
package com.torravel.health.domain.base.exception;

public class MyNetworkException extends RuntimeException{
    public MyNetworkException(Throwable cause) {
        super("网络不顺畅，请稍后再试",cause);
    }

    public MyNetworkException(String message) {
        super(message);
    }
}
