/*
 * Presenter contract that joins the lifecycle, data-initialisation and view-binding roles for an
 * IBleView, and adds a second binding, via setMeasureView, to an IMeasureMasterView.
 */
package com.torravel.health.measure.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.measure.view.behavior.IBleView;
import com.torravel.health.measure.view.behavior.IMeasureMasterView;

public interface BlePresenter extends LifeCyclePresenter,InitDataPresenter,SetViewPresenter<IBleView>{
    void setMeasureView(IMeasureMasterView mView);
}
