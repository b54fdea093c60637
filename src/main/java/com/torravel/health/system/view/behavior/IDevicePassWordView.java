/*
 * View for the password lock. render receives the lock state to show.
 */
package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.model.DevicePassWordDataModel;

public interface IDevicePassWordView extends INavigateView {

    void render(DevicePassWordDataModel devicePassWordDataModel);
}
