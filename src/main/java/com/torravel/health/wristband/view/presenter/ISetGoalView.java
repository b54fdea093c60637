/*
 * Callbacks a goal-setting screen implements; the presenter calls rendSuccess after goals are
 * stored.
 */
package com.torravel.health.wristband.view.presenter;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.measure.model.ReportData;

public interface ISetGoalView extends INavigateView {
    void rendSuccess();

    void render(ReportData reportData);
}
