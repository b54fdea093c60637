/*
 * View contract for a record screen with a title bar: shows a message, a summary model or a
 * report, and can clear its data.
 */
package com.torravel.health.measure.view.contract;

import com.torravel.health.base.TitleBarView;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.model.MeasureReport;

public interface MeasureRecordView extends TitleBarView {


    void renderMessage(String msg);

    void renderSummary(MeasuredDataModel measedModel);

    void renderMeasure(MeasureReport reportValue);

    void clearData();
}
