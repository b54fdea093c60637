/*
 * View type of ShareAppPresenter. It redeclares the loading, retry and error hooks alongside
 * INavigateView and ILoadDataView, and render takes the code.
 */
package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;
import com.torravel.health.base.view.behavior.INavigateView;

public interface IShareAppView extends INavigateView, ILoadDataView {

    void showLoading();

    void hideLoading();

    void showRetry();

    void hideRetry();

    void showError(String message);

    /** The user's invitation code. */
    void render(String code);
}
