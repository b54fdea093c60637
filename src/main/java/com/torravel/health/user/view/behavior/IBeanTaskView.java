package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.BeanTaskModel;

import java.util.List;

public interface IBeanTaskView extends INavigateView, ILoadDataView {

    void showLoading();

    void hideLoading();

    void showRetry();

    void hideRetry();

    void showError(String message);

    /** The tasks of one kind; tag names the kind (key_daily_task, key_new_hand_task, ...). */
    void render(List<BeanTaskModel> beanTasks, String tag);
}
