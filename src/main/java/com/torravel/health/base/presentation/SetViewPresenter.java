/*
 * Presenter contract for attaching the view it drives.
 */
package com.torravel.health.base.presentation;

public interface SetViewPresenter<T> {
    void setView(T view);
}
