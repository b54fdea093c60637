/*
 * Saves the step and sleep goals. saveGoal sends a "cmd_set_goal" packet to the band, stores the
 * step goal in the config and band preferences and the sleep goal in the band preferences, and
 * then notifies the view. attachView must run first, because saveGoal uses the view for both the
 * context and the callback.
 */
package com.torravel.health.wristband.view.settings;

import android.content.SharedPreferences;

import com.torravel.health.base.presenter.Presenter;
import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.wristband.util.IntentUtilsKt;
import com.torravel.health.wristband.model.BandSettingsPacket;

public class GoalPresenter implements Presenter<GoalView2> {

    GoalView2 view;


    @Override
    public void attachView(GoalView2 view) {
        this.view=view;
    }


    public void saveGoal(long stepPlan, float sport_goal_calories, float sport_goal_meters, int mode, int sport_goal, float sleep_goal) {
        // sleep_goal is in hours with a fraction. For example, 7.5 gives goalHours 7 and
        // goalMinutes 30, and the packet carries them in goalSteps and goalCalories.
        int goalHours = (int) sleep_goal;
        int goalMinutes = Math.round((sleep_goal - goalHours) * 60);
        float goalSeconds = goalHours * 60 + goalMinutes;

        BandSettingsPacket packet = new BandSettingsPacket();
        packet.version = 0x00;
        // The step goal travels in the packet's timestamp field.
        packet.timestamp = sport_goal;
        packet.mode = 0;
        packet.goalSteps = goalHours;
        packet.goalCalories = goalMinutes;
        IntentUtilsKt.sendBleData(view.getContext(), "cmd_set_goal", packet);

        //保存到config
        PrefsManager.getInstanceOrNull().editConfig()
                .putInt("sp_key_goal_step", sport_goal).commit();

        //保存到band
        SharedPreferences.Editor bandEditor = PrefsManager.getInstanceOrNull().editBand();
        bandEditor.putInt("key_sport_goal", sport_goal);
        bandEditor.putFloat("key_sleep_goal", sleep_goal);
        bandEditor.commit();


        view.onGoalSaved();
    }
}
