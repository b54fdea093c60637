/*
 * Holds a BLE device's name, MAC address and type number.
 */
package com.torravel.health.measure.model;

public class BleDeviceInfo {

    public String deviceName;
    public String macAddress;
    public Integer deviceType;

}
