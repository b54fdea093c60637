package com.torravel.health.system.presenter;

import com.torravel.health.system.view.contract.ClockView;

/**
 * Three weigh-in reminder clocks, numbered 1 to 3: time and on/off state.
 */
public interface RemindModel {

    void loadClocks();

    void setView(ClockView clockView);

    void saveClock(int clockNumber, String clock, boolean status);

    boolean isClockOn(int clockNumber);

    void setClockOn(int clockNumber, boolean isRemind);

    String getClockTime(int clockNumber, String defaultValue);
}
