package com.torravel.health.domain.base.exception;

/**
 * The http answer was not successful (status code outside 2xx).
 */
public class HttpResponseErrorException extends RuntimeException {
    private final int code;

    public HttpResponseErrorException(int code) {
        super("http " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
