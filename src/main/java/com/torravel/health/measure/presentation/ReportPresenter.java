/*
 * The measurement report presenter, bound to an IReportView. It is given the user, then loads a
 * measurement by server id or works on a MeasuredDataModel handed in.
 */
package com.torravel.health.measure.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.view.behavior.IReportView;
import com.torravel.health.user.model.UserModel;

/**
 * 测量报告
 */
public interface ReportPresenter extends SetViewPresenter<IReportView> {
    void setUser(UserModel user);

    void findMeasuredDataWithServerId(long serverId);

    void prepareMeasuredData(MeasuredDataModel measuredDataModel);

    void isSyncData(MeasuredDataModel measuredDataModel);
}
