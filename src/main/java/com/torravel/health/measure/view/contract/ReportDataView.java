/*
 * View contract that renders report data either as one report or as a list, through two overloads
 * of the same name.
 */
package com.torravel.health.measure.view.contract;

import com.torravel.health.base.ui.view.BaseView;
import com.torravel.health.measure.model.MeasureReport;

import java.util.List;

public interface ReportDataView extends BaseView{

    void rendReportData(MeasureReport reportData);
    void rendReportData(List<MeasureReport> list);
}
