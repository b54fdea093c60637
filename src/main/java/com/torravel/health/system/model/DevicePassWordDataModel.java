package com.torravel.health.system.model;

/**
 * Whether the device password lock is on.
 */
public class DevicePassWordDataModel {
    public boolean checkState;
}
