/*
 * Adds four calls to Presenter.View: render draws a ReportData, showInvalidateData shows a message
 * string, showShareBtn reveals sharing and isSyncData takes a MeasuredDataModel.
 */
package com.torravel.health.measure.view.behavior;

import com.torravel.health.base.Presenter;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.ReportData;

/**
 * 测量报告界面 (ctx and navigate come from Presenter.View)
 */
public interface IReportView extends Presenter.View {
    void render(ReportData reportData);

    void showInvalidateData(String message);

    void showShareBtn();

    void isSyncData(MeasuredDataModel measuredDataModel);
}
