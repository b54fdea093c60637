/*
 * Unchecked error carrying a numeric response code alongside its message.
 */
package com.torravel.health.domain.core.exception;

public class ResponseCodeException extends RuntimeException {

    int code;

    public ResponseCodeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
