package com.torravel.health.main.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

/**
 * The splash screen: shows the holiday or manufacturer picture, then moves on.
 */
public interface ILauncherView extends INavigateView {
    void showHolidayImage(String adUrl);

    void showManufactorImage(String imgUrl, String logoLink);
}
