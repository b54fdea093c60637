/*
 * Stores and reads which page the app opens on, as an int position kept in the persistent
 * preferences under "app_home_page". The view is stored but not used by either method.
 */
package com.torravel.health.system.presentation.impl;

import android.content.SharedPreferences;

import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.system.presentation.AppHomePagePresenter;
import com.torravel.health.system.view.behavior.IAppHomePageView;

/**
 * App首页设置Presenter实现类
 */
public class AppHomePagePresenterImpl implements AppHomePagePresenter{
    private IAppHomePageView iAppHomePageView;
    SpHelper spHelper = SpHelper.getInstance();
    @Override
    public void setView(IAppHomePageView iAppHomePageView) {
        this.iAppHomePageView = iAppHomePageView;
    }

    @Override
    public void saveHomePage(int posttin) {
        // commit writes synchronously, so getAppHomePage returns the new position as soon as this
        // returns.
        SharedPreferences.Editor editor = spHelper.getPersistentEditor();
        editor.putInt("app_home_page", posttin);
        editor.commit();
    }

    @Override
    public int getAppHomePage() {
        // Returns 0 when nothing has been saved yet, so the first page is the default.
        return spHelper.getInt("app_home_page", 0, true);
    }


}
