package com.torravel.health.base.mvp;

/**
 * Follows the screen's start, resume, pause and destroy.
 */
public interface Controllable {
    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroy() {
    }
}
