/*
 * Unchecked error whose message ends with the HTTP status code.
 */
package com.torravel.health.domain.core.exception;

public class HttpStatusException extends RuntimeException {

    public HttpStatusException(int statusCode) {
        super("服务器返回错误码:" + statusCode);
    }
}
