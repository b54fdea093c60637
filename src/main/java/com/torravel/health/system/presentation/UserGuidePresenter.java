package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.IUserGuideView;

/**
 * The user guide: questions and answers about the scale.
 */
public interface UserGuidePresenter extends InitDataPresenter, SetViewPresenter<IUserGuideView> {
}
