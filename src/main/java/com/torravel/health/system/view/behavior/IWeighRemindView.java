/*
 * View for weigh-in reminders. render receives the reminder entries as one list.
 */
package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.model.WeighRemindModel;

import java.util.List;

public interface IWeighRemindView extends INavigateView {

    void render(List<WeighRemindModel> weighRemindModels);
}
