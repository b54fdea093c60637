/*
 * Callbacks a main-screen presenter uses to drive the tab screen: red dots on three tabs, a tip
 * dialog it can show and hide, and the case of no bound device.
 */
package com.torravel.health.main.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;

/**
 * The main (tab) screen as its presenter drives it.
 */
public interface IMainView extends INavigateView {
    void onBindDeviceEmpty();

    void showTipDialog(String title, String content, String buttonText, boolean cancelable, String url);

    void hideTipDialog();

    void showSystemRedDot(boolean isShow);

    void showCircleRedDot(boolean isShow);

    void showMineRedDot(boolean isShow);

    void changTabHostColor();
}
