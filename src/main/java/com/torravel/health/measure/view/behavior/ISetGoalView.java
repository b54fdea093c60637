/*
 * Contract for the goal-setting screen: two render overloads, one with a minimum weight and one
 * with a reminder time.
 */
package com.torravel.health.measure.view.behavior;

import com.torravel.health.user.model.UserModel;

import java.util.Date;

/**
 * 目标设置界面行为
 */
public interface ISetGoalView {

    String KEY_CURRENT_WEIGHT = "current_weight";

    int STATE_LOSE = 0;
    int STATE_ADD = 1;

    void render(final UserModel user, final float minW);

    void render(final UserModel user, final Date reminderTime);
}
