/*
 * Unchecked exception that carries an integer code with its message; the one-argument constructor
 * leaves code at zero.
 */
package com.torravel.health.domain.base.exception;

public class CodeErrorException extends RuntimeException{
    int code;

    public CodeErrorException(String consistentErrorsTamperTokenError) {
        super(consistentErrorsTamperTokenError);
    }

    public CodeErrorException(int code,String message) {
        super(message);
        this.code=code;
    }
}
