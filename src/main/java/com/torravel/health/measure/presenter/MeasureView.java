/*
 * Joins the lifecycle, controllable and presenter contracts, binding the presenter to a
 * MeasureDataView, and declares nothing further.
 */
package com.torravel.health.measure.presenter;

import com.torravel.health.base.mvp.Controllable;
import com.torravel.health.base.mvp.Lifecycle;
import com.torravel.health.base.mvp.Presenter;
import com.torravel.health.measure.view.contract.MeasureDataView;

public interface MeasureView extends Lifecycle, Controllable, Presenter<MeasureDataView> {

}
