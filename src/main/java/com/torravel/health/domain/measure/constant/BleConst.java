/*
 * Collects the Bluetooth constants the app uses to find and talk to scales and wristbands:
 * advertised names that are matched directly, scale service and characteristic UUIDs re-exported
 * from the scale SDK's constants, and fixed UUIDs parsed here for other devices.
 */
package com.torravel.health.domain.measure.constant;

import java.util.UUID;

/**
 * App 侧用到的秤和手环蓝牙常量; 秤的 UUID 与 SDK (com.dravanex.scale.constant.BleConst) 相同
 */
public final class BleConst {
    /**
     * Private constructor, because the class only holds constants.
     */
    private BleConst() {
    }

    /** 按名字直接识别的秤 */
    public static final String[] LOCAL_SCALE_NAME_STRS = {"QN-Scale", "QN-Scale1", "QN-HS", "QS1", "OKOK",
            "Yolanda-CS10C", "Yolanda-CS20A", "Yolanda-CS30A"};

    /**
     * Each of these fields holds the same UUID object as the SDK field it names, so the app and
     * the SDK compare equal on every scale UUID.
     */
    public static final UUID UUID_IBT_SERVICES = com.dravanex.scale.constant.BleConst.UUID_IBT_SERVICES;
    public static final UUID UUID_IBT_READ = com.dravanex.scale.constant.BleConst.UUID_IBT_READ;
    public static final UUID UUID_IBT_WRITE = com.dravanex.scale.constant.BleConst.UUID_IBT_WRITE;
    public static final UUID UUID_IBT_BLE_INTERNAL_MODEL = com.dravanex.scale.constant.BleConst.UUID_IBT_BLE_INTERNAL_MODEL;
    public static final UUID UUID_IBT_BLE_READER = com.dravanex.scale.constant.BleConst.UUID_IBT_BLE_READER;
    public static final UUID UUID_IBT_BLE_WRITER = com.dravanex.scale.constant.BleConst.UUID_IBT_BLE_WRITER;
    public static final UUID UUID_IBT_SERVICES_1 = com.dravanex.scale.constant.BleConst.UUID_IBT_SERVICES_1;
    public static final UUID UUID_IBT_READ_1 = com.dravanex.scale.constant.BleConst.UUID_IBT_READ_1;
    public static final UUID UUID_IBT_WRITE_1 = com.dravanex.scale.constant.BleConst.UUID_IBT_WRITE_1;
    public static final UUID UUID_IBT_NAME_SERVICES = com.dravanex.scale.constant.BleConst.UUID_IBT_NAME_SERVICES;
    public static final UUID UUID_IBT_NAME_READ = com.dravanex.scale.constant.BleConst.UUID_IBT_NAME_READ;
    public static final UUID UUID_BATERRY_INFO_SERVICE = com.dravanex.scale.constant.BleConst.UUID_BATTERY_INFO_SERVICE;
    public static final UUID UUID_BATERRY_INFO_READER = com.dravanex.scale.constant.BleConst.UUID_BATTERY_INFO_READER;

    /** 小米体脂秤: 身体成分服务的测量通知和指示 */
    public static final UUID UUID_MI_SCALE_SERVICE = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb");
    /**
     * These are parsed once when the class initializes and then shared by every caller.
     */
    public static final UUID UUID_MI_NOTIFY_CHARACTERISTIC = UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_MI_INDICATE_CHARACTERISTIC = UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb");

    /** 新手环服务 (与 WristInfoConst.UUID_WRIST_SERVICE 相同) */
    public static final UUID NEW_WRIST_SERVICES = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
}
