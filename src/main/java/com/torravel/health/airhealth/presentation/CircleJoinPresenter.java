/*
 * Circle join presenter. circleJoin sends the application held in an ApplyJoinModel and reports
 * back through ICircleJoinView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.view.behavior.ICircleJoinView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface CircleJoinPresenter extends SetViewPresenter<ICircleJoinView>{

    void circleJoin(ApplyJoinModel applyJoinModel);
}
