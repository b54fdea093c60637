/*
 * Presenter contract for the personal center, bound to an IPersonalCenterView with lifecycle and
 * initData hooks. It logs out through a navigate view, fetches bean data, and runs doSign with a
 * uid, a userId, a bean amount and a BeanModel.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.view.behavior.IPersonalCenterView;

public interface PersonalCenterPresenter extends LifeCyclePresenter, InitDataPresenter, SetViewPresenter<IPersonalCenterView> {

    void doLogout(INavigateView mainRouter);

    void getBean();

    void doSign(int uid, int userId, int bean, BeanModel beanModel);
}
