/*
 * Collects the action names, extra keys and integer connection states that
 * BleProfileServiceManager puts into its local broadcasts. The class declares no instance members,
 * so it serves only as a shared namespace for these constants.
 */
package com.dravanex.qnble.blemanage.profile;

/**
 * 蓝牙连接相关的广播、附加数据键和连接状态常量
 */

public abstract class BleProfileService {
    private static final String TAG = "BleProfileService";

    /**
     * These actions cover connection state, service discovery, readiness, bond state, battery
     * level and errors. A receiver gets them only if it is registered on the same
     * LocalBroadcastManager instance that sends them.
     */
    public static final String BROADCAST_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_DEVICE_READY = "com.dravanex.ble.DEVICE_READY";
    public static final String BROADCAST_BOND_STATE = "com.dravanex.ble.BROADCAST_BOND_STATE";
    public static final String BROADCAST_BATTERY_LEVEL = "com.dravanex.ble.BROADCAST_BATTERY_LEVEL";
    public static final String BROADCAST_ERROR = "com.dravanex.ble.BROADCAST_ERROR";
    public static final String BROADCAST_CONNECT_OUTTIME = "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME";

    /**
     * BleProfileServiceManager puts EXTRA_DEVICE_ADDRESS on every broadcast it sends. The other
     * keys appear only on the action they describe; for example, EXTRA_DEVICE_NAME appears only
     * with STATE_CONNECTED.
     */
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "com.dravanex.ble.EXTRA_DEVICE_NAME";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_SERVICE_PRIMARY = "com.dravanex.ble.EXTRA_SERVICE_PRIMARY";
    public static final String EXTRA_SERVICE_SECONDARY = "com.dravanex.ble.EXTRA_SERVICE_SECONDARY";
    public static final String EXTRA_ERROR_MESSAGE = "com.dravanex.ble.EXTRA_ERROR_MESSAGE";
    public static final String EXTRA_ERROR_CODE = "com.dravanex.ble.EXTRA_ERROR_CODE";
    public static final String EXTRA_BATTERY_LEVEL = "com.dravanex.ble.EXTRA_BATTERY_LEVEL";
    public static final String EXTRA_BOND_STATE = "com.dravanex.ble.EXTRA_BOND_STATE";
    /**
     * These are the values carried in EXTRA_CONNECTION_STATE. Link loss is -1 so that it stays
     * distinct from an ordinary disconnect at 0.
     */
    public static final int STATE_LINK_LOSS = -1;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_DISCONNECTING = 3;
}
