package com.torravel.health.base.presentation;

/**
 * Presenter contract for loading the data a view first needs.
 */
public interface InitDataPresenter {
    void initData();
}
