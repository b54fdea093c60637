/*
 * Keeps three daily clock reminders in shared preferences: clock N stores its time under
 * clock_time_N and its on/off flag under clock_status_N. loadClocks reads clocks 1 to 3 and hands
 * them to the view given by setView, so setView must be called first. The other methods read or
 * write a single clock by the number passed in.
 */
package com.torravel.health.system.faq;

import android.content.SharedPreferences;

import com.torravel.health.domain.prefs.PrefsManager;
import com.torravel.health.system.model.ClockTime;
import com.torravel.health.system.presenter.RemindModel;
import com.torravel.health.system.view.contract.ClockView;

import java.util.ArrayList;
import java.util.List;

public class ClockPresenter implements RemindModel {

    private ClockView view;
    PrefsManager prefs = PrefsManager.getInstanceOrNull();

    @Override
    public void loadClocks() {
        // Index i maps to clock number i + 1, so i = 0 reads clock_time_1 with the default 07:00.
        // A clock that was never saved shows as disabled.
        List<ClockTime> clockTimes = new ArrayList<>(3);
        String[] labels = {"07:00", "13:00", "19:00"};

        for (int i = 0; i < 3; i++) {
            ClockTime clockTime = new ClockTime();
            clockTime.label = prefs.getString("clock_time_" + (i + 1), labels[i]);
            clockTime.enabled = prefs.getBoolean("clock_status_" + (i + 1), false);
            clockTimes.add(clockTime);
        }

        view.showClocks(clockTimes);
    }

    @Override
    public void setView(ClockView clockView) {
        this.view = clockView;
    }

    @Override
    public void saveClock(int clockNumber, String clock, boolean status) {
        // Time and flag go through one editor, so a single commit writes both together.
        SharedPreferences.Editor editor = prefs.editConfig();
        editor.putString("clock_time_" + clockNumber, clock);
        editor.putBoolean("clock_status_" + clockNumber, status);
        editor.commit();
    }

    @Override
    public boolean isClockOn(int clockNumber) {
        return prefs.getBoolean("clock_status_" + clockNumber, false);
    }

    @Override
    public void setClockOn(int clockNumber, boolean isRemind) {
        SharedPreferences.Editor editor = prefs.editConfig();
        editor.putBoolean("clock_status_" + clockNumber, isRemind);
        editor.commit();
    }

    @Override
    public String getClockTime(int clockNumber, String defaultValue) {
        return prefs.getString("clock_time_" + clockNumber, defaultValue);
    }
}
