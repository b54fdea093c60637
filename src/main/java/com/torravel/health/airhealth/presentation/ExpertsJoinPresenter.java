/*
 * Experts-join presenter. expertsJoin submits the application held in an ApplyJoinModel and
 * reports through IExpertsJoinView.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.airhealth.view.behavior.IExpertsJoinView;
import com.torravel.health.base.presentation.SetViewPresenter;

public interface ExpertsJoinPresenter extends SetViewPresenter<IExpertsJoinView>{

    void expertsJoin(ApplyJoinModel applyJoinModel);
}
