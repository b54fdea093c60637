package com.torravel.health.base.view.behavior;

/**
 * A screen whose content is loaded from the server.
 */
public interface ILoadDataView {
    void showLoading();

    void hideLoading();

    void showRetry();

    void hideRetry();

    void showError(String message);
}
