package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.view.behavior.IShareAppView;

/**
 * Fetches the user's invitation code for sharing the app.
 */
public interface ShareAppPresenter extends SetViewPresenter<IShareAppView> {

    void shareApp();
}
