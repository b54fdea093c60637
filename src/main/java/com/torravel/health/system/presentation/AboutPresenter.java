/*
 * Contract for the About screen presenter. It adds one action to lifecycle handling, initial
 * loading and binding an IAboutView.
 */
package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.IAboutView;

/**
 * About screen: checks whether a newer app version exists.
 */
public interface AboutPresenter extends LifeCyclePresenter, InitDataPresenter, SetViewPresenter<IAboutView> {

    void checkVersion();
}
