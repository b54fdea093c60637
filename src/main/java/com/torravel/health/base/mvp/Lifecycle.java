package com.torravel.health.base.mvp;

/**
 * Resumed, paused and destroyed with the screen.
 */
public interface Lifecycle {
    default void resume() {
    }

    default void pause() {
    }

    default void destroy() {
    }
}
