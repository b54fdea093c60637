package com.torravel.health.system.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.view.behavior.IWeighRemindView;

/**
 * Three weigh-in reminders, numbered 1 to 3, each a time and an on/off state.
 */
public interface WeighRemindPresenter extends InitDataPresenter, SetViewPresenter<IWeighRemindView> {

    void saveClock(int index, String time, boolean status);

    boolean backStauts(int index);

    void setClockStatus(int index, boolean status);

    String getClockTime(int index, String defaultTime);
}
