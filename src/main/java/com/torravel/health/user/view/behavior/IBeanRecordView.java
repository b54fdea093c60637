package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.ILoadDataView;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.BeanTaskModel;

import java.util.List;

public interface IBeanRecordView extends INavigateView, ILoadDataView {

    void showLoading();

    void hideLoading();

    void showRetry();

    void hideRetry();

    void showError(String message);

    /** One page of bean records, the beans earned and spent, and the time of the last record. */
    void render(List<BeanTaskModel> beanTaskAndDateModels, int earnBean, int consumeBean, String date);
}
