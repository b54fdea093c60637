/*
 * Receives the ApplyJoinModel to render, alongside navigation and title-bar access;
 * ApplyProgressFragment implements it.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.ApplyJoinModel;
import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

public interface IApplyProgressView extends INavigateView, Presenter.TitleBarView {
    void rend(ApplyJoinModel model);
}
