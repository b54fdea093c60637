/*
 * Create-circle presenter. createCircle submits a new circle described by a CircleModel and
 * reports to ICreateCircleView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.behavior.ICreateCircleView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface CreateCirclePresenter extends SetViewPresenter<ICreateCircleView>{

    void createCircle(CircleModel circleModel);
}
