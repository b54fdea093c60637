/*
 * View callbacks for a Wi-Fi device flow: success with or without a new device model, and failure.
 */
package com.torravel.health.measure.nativeview.view;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.measure.model.TorraVelDeviceModel;

public interface IWiFiDeviceView extends INavigateView {

    void rendSuccess(TorraVelDeviceModel newDeviceModel);

    void rendSuccess();

    void rendFail();


}
