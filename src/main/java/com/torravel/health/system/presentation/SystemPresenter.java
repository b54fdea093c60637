/*
 * Contract for the settings presenter. Beyond lifecycle, initial loading and the bound
 * ISystemView, its actions take an INavigateView on each call.
 */
package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.view.behavior.ISystemView;
import com.torravel.health.user.model.QQInfoModel;

/**
 * Settings screen: version check, logout and the QQ Health link.
 */
public interface SystemPresenter extends LifeCyclePresenter, InitDataPresenter, SetViewPresenter<ISystemView> {

    /**
     * The navigator is passed in here rather than taken from the bound view.
     */
    void doLogout(INavigateView navigateView);

    void getUerInfo(QQInfoModel qqInfoModel, INavigateView navigateView);

    /**
     * Takes the QQ account model along with the navigator for the QQ Health link.
     */
    void handleQQHealth(QQInfoModel qqInfoModel, INavigateView navigateView);
}
