package com.torravel.health.domain.base.exception;

/**
 * A cached request was not run: another one is in progress or the cached data has not changed.
 */
public class CacheException extends RuntimeException {
    public CacheException(String message) {
        super(message);
    }
}
