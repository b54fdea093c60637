package com.torravel.health.system.presentation;

/**
 * Stores the device password and whether the lock is on.
 */
public interface DevicePassWordSetPresenter {

    void setLockFlag(boolean lockFlag);

    void saveDevicePwd(String pwd);
}
