package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.BeanModel;
import com.torravel.health.user.view.behavior.IBeanTaskView;

/**
 * Loads the bean tasks; the user's completed tasks come with the bean model.
 */
public interface BeanTaskPresenter extends SetViewPresenter<IBeanTaskView> {

    void getTask(BeanModel beanModel);
}
