/*
 * View contract that receives the device password state as a FlagHolder.
 */
package com.torravel.health.system.view.contract;

import com.torravel.health.system.model.FlagHolder;

public interface DevicePasswordView {
    void showPasswordState(FlagHolder passwordState);
}
