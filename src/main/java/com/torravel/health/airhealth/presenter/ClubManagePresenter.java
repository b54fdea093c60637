/*
 * Contract for club management presenters attached to a CircleFeedView. loadManageDetail is the
 * only method that also receives a NavigableView, passed per call together with the circle.
 */
package com.torravel.health.airhealth.presenter;

import com.torravel.health.airhealth.circle.CircleModel;
import com.torravel.health.airhealth.view.presenter.CircleFeedView;
import com.torravel.health.base.contract.NavigableView;
import com.torravel.health.base.presenter.Presenter;

public interface ClubManagePresenter extends Presenter<CircleFeedView> {
    //加载管理信息
    void loadManageInfo(long clubId);
    //更新管理状态
    void updateManageState(long userId,long clubId,int clubAuth);

    void loadManageDetail(CircleModel circleModel, NavigableView view);
}
