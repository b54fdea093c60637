/*
 * Presenter hooks that mirror the resume, pause and destroy steps of an activity.
 */
package com.torravel.health.base.presentation;

/**
 * activity生命周期执行
 */
public interface LifeCyclePresenter {
    void resume();

    void pause();

    void destroy();
}
