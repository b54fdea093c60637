package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.IAppHomePageView;

/**
 * Chooses which tab the app opens on.
 */
public interface AppHomePagePresenter extends SetViewPresenter<IAppHomePageView> {

    void saveHomePage(int position);

    int getAppHomePage();
}
