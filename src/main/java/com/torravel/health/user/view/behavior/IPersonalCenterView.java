package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.BeanModel;

public interface IPersonalCenterView extends INavigateView {

    /** Shows the current user's profile. */
    void initCurUserData();

    void render(BeanModel model);

    /** The day's sign-in was recorded. */
    void signSuccess(BeanModel model, boolean flag);
}
