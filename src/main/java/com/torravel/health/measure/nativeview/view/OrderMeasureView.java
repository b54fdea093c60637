/*
 * View callbacks reporting whether an order-measure request succeeded or failed, plus
 * INavigateView's members.
 */
package com.torravel.health.measure.nativeview.view;

import com.torravel.health.base.view.behavior.INavigateView;

public interface OrderMeasureView extends INavigateView{

    public void OrderMeasureSuccess();

    public void OrderMeasureFail();
}
