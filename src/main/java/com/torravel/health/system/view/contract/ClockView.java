/*
 * Receives the clock list that ClockPresenter.loadClocks builds from preferences.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.system.model.ClockTime;

import java.util.List;

public interface ClockView {
    void showClocks(List<ClockTime> clockList);
}
