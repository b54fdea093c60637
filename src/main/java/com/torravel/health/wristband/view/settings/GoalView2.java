/*
 * Contract for the goal screen; GoalPresenter calls onGoalSaved once a goal has been sent and
 * stored.
 */
package com.torravel.health.wristband.view.settings;

import com.torravel.health.base.contract.NavigableView;

public interface GoalView2 extends NavigableView {
    void onGoalSaved();
}
