/*
 * Unchecked error for a non-success server status code; the message-only constructor leaves code
 * at 0.
 */
package com.torravel.health.domain.core.exception;

/**
 * 业务错误
 */
public class BusinessException extends RuntimeException {

    int code;

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }
}
