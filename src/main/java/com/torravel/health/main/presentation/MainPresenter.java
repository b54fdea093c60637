/*
 * Main page presenter contract: it is bound to an IMainView, follows lifecycle callbacks, and adds
 * data setup taking a product-activity flag, notice sync and a home page lookup.
 */
package com.torravel.health.main.presentation;

import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.main.view.behavior.IMainView;

/**
 * 主页Presenter
 */

public interface MainPresenter extends LifeCyclePresenter, SetViewPresenter<IMainView> {

    void initData(boolean isToProductActivity);

    /**
     * 首页服务处的通知要求同步
     */
    void synNotice();

    int getAppHomePage();//获取APP首页显示页面
}
