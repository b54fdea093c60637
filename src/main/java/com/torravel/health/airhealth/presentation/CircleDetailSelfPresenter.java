/*
 * Presenter for the circle-detail-self screen. editCircle takes a CircleModel holding the circle's
 * values and reports through ICircleDetailSelfView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.behavior.ICircleDetailSelfView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface CircleDetailSelfPresenter extends SetViewPresenter<ICircleDetailSelfView>{

    void editCircle(CircleModel circleModel);
}
