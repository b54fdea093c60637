/*
 * View contract that shows a measurement record or clears it, with loading behaviour and base view
 * behaviour.
 */
package com.torravel.health.measure.view.contract;

import com.torravel.health.base.ui.view.BaseView;
import com.torravel.health.base.contract.LoadingView;
import com.torravel.health.measure.model.MeasureRecord;

public interface MeasureResultView  extends LoadingView, BaseView {

    void renderResult(MeasureRecord presenter);

    void clearResult();

}
