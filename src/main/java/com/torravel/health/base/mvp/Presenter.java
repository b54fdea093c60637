package com.torravel.health.base.mvp;

/**
 * A presenter bound to a view (by attach or setView).
 */
public interface Presenter<V> {
    default void attach(V view) {
        setView(view);
    }

    default void setView(V view) {
    }
}
