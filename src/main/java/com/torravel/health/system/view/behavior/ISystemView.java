package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

public interface ISystemView extends INavigateView {

    /** A newer app version is available. */
    void showNewVersion();
}
