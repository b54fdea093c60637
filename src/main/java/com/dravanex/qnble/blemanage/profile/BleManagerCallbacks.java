package com.dravanex.qnble.blemanage.profile;

/**
 * BleManager 通知连接生命周期的回调, 调用顺序:
 * onDeviceConnected, onServicesDiscovered 或 onDeviceNotSupported, onDeviceReady,
 * 断开时 onDeviceDisconnecting, onDeviceDisconnected (主动断开) 或 onLinklossOccur (意外断开).
 */
public interface BleManagerCallbacks {
    void onDeviceConnected();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    void onLinklossOccur();

    void onServicesDiscovered(boolean optionalServicesFound);

    void onDeviceReady();

    void onDeviceNotSupported();

    void onBatteryValueReceived(int value);

    void onBondingRequired();

    void onBonded();

    void onError(String message, int errorCode);
}
