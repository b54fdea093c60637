/*
 * Returns the argument unchanged, or throws NullPointerException carrying the message text when it
 * is null.
 */
package com.torravel.health.other.image;

/**
 * 对象非空判断类
 */
final class NullCheck {
    static <T> T requireNonNull(T object, Object message) {
        if (object == null)
            throw new NullPointerException(String.valueOf(message));
        return object;
    }
}
