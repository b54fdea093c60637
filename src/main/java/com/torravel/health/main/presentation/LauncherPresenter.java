/*
 * Launcher presenter contract, bound to an ILauncherView with data initialization, plus int codes
 * 0 to 2 that name destination activities.
 */
package com.torravel.health.main.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.main.view.behavior.ILauncherView;

/**
 * 启动器Presenter
 */

public interface LauncherPresenter extends SetViewPresenter<ILauncherView>, InitDataPresenter {

    int PAGE_VIEW_ACTIVITY = 0;
    int LOGIN_ACTIVITY = 1;
    int MAIN_ACTIVITY = 2;

}
