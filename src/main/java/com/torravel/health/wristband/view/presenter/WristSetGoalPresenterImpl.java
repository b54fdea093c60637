/*
 * Takes goal values from the view, sends the step target to the wristband and saves step and sleep
 * goals in shared preferences, then reports success to the view. setView must be called first,
 * since setSetGoal uses the view for its context and its callback.
 */
package com.torravel.health.wristband.view.presenter;

import android.content.SharedPreferences;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.wristband.model.GoalModel;
import com.torravel.health.wristband.util.WristUtilsKt;
import com.dravanex.wrist.constant.WristCmdConst;
import com.dravanex.wrist.model.WristGoal;

public class WristSetGoalPresenterImpl implements SetViewPresenter<ISetGoalView> {
    ISetGoalView setGoalView;

    @Override
    public void setView(ISetGoalView iSetGoalView) {
        setGoalView = iSetGoalView;

    }

    public void setSetGoal(long deviceId, float weight, float fat, int motion, int mSportTarget, float mSleepGoal) {

        int sHour;
        int smin;
        // split the sleep goal in hours into whole hours and minutes
        float targetTem = mSleepGoal;
        // The cast drops the fraction, so 7.5 gives 7 hours, and round(0.5 * 60) gives 30 minutes.
        sHour = (int) mSleepGoal;
        targetTem = targetTem - sHour;
        targetTem *= 60;
        smin = Math.round(targetTem);
        //setGoal
        GoalModel goalModel = new GoalModel();
        goalModel.sportType = 0;
        goalModel.sportTarget = mSportTarget;//目标值
        goalModel.sleepFlag = 0;
        goalModel.sleepHour = sHour;
        goalModel.sleepMinute = smin;

        WristGoal wristGoal = new WristGoal();
        wristGoal.setSportGoal(mSportTarget);
        // Only the step goal goes to the band, while the sleep goal is kept in preferences alone.
        WristUtilsKt.setWristState(setGoalView.getContext(), WristCmdConst.CMD_TYPE_SET_GOAL, wristGoal);

        // commit writes synchronously, and the step target is stored in both the config store and
        // the wristband store.
        SpHelper.getInstance().getConfigEditor().putInt("sp_key_goal_step", mSportTarget).commit();

        SharedPreferences.Editor wristBandEditor = SpHelper.getInstance().getWristBandEditor();
        wristBandEditor.putInt("key_sport_goal", mSportTarget);
        wristBandEditor.putFloat("key_sleep_goal", mSleepGoal);
        wristBandEditor.commit();
        setGoalView.rendSuccess();

    }
}
