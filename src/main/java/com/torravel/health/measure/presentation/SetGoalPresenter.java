/*
 * Presenter for setting a goal weight and goal date on an ISetGoalView; initData starts from
 * either a weight or a date.
 */
package com.torravel.health.measure.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.measure.view.behavior.ISetGoalView;

import java.util.Date;

/**
 * 设置目标体重和日期
 */
public interface SetGoalPresenter extends SetViewPresenter<ISetGoalView> {
    void initData(float weight);

    void initData(Date measureDate);

    void setGoal(float curGoalWeight, float weight);

    void setGoalDate(Date measureDate);
}
