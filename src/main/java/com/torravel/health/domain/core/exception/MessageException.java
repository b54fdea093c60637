/*
 * Unchecked error that carries only a message string.
 */
package com.torravel.health.domain.core.exception;

public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}
