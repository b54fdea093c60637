/*
 * View for the theme colour screen. It covers loading, retry and error states, redraws of the
 * colour list, a picked colour with its list position, and a finished exchange.
 */
package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.model.IndividualColorModel;

public interface IThemeColorSetView extends INavigateView, ILoadDataView {

    void showLoading();

    void hideLoading();

    void showRetry();

    void hideRetry();

    void showError(String message);

    /** The colour list changed and should be drawn again. */
    void renderThemeColors();

    void onThemeColorChange(IndividualColorModel colorModel, int colorPosition);

    void exchangeColorSuccess(IndividualColorModel colorModel);
}
