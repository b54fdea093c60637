package com.torravel.health.domain.base.exception;

/**
 * The server answered with a status code other than success; the message is meant for the user.
 */
public class BizErrorException extends RuntimeException {
    private int code;

    public BizErrorException(String message) {
        super(message);
    }

    public BizErrorException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
