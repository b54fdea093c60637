package com.dravanex.scale.constant;

import java.util.UUID;

/**
 * 秤的蓝牙服务和特征值 UUID.
 * IBT 服务承载 QN 协议帧 (decoder 读取的 0x10/0x12/0x14... 帧), 0xFFE0 一组是合泰 (Holtek) 方案,
 * OTA 服务用 Telink 的 OTA 服务 (OTAPacketParser 的分包格式), 电量用标准电池服务.
 */
public final class BleConst {
    private BleConst() {
    }

    private static UUID uuid16(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    /** QN 秤主服务: 读 (通知) 和写 */
    public static final UUID UUID_IBT_SERVICES = uuid16("fff0");
    public static final UUID UUID_IBT_READ = uuid16("fff1");
    public static final UUID UUID_IBT_WRITE = uuid16("fff2");
    /** 写入秤内部型号请求 */
    public static final UUID UUID_IBT_BLE_INTERNAL_MODEL = uuid16("fff3");
    /** 秤设置 (指示) 和模式切换命令 */
    public static final UUID UUID_IBT_BLE_READER = uuid16("fff4");
    public static final UUID UUID_IBT_BLE_WRITER = uuid16("fff5");

    /** 合泰方案的秤 */
    public static final UUID UUID_IBT_SERVICES_1 = uuid16("ffe0");
    public static final UUID UUID_IBT_READ_1 = uuid16("ffe1");
    public static final UUID UUID_IBT_WRITE_1 = uuid16("ffe3");

    /** 秤名 (Generic Access 的 Device Name) */
    public static final UUID UUID_IBT_NAME_SERVICES = uuid16("1800");
    public static final UUID UUID_IBT_NAME_READ = uuid16("2a00");

    /** 阿里 IoT 秤的广播服务 */
    public static final UUID UUID_ALI_SERVICES = uuid16("feb3");

    /** 电量 */
    public static final UUID UUID_BATTERY_INFO_SERVICE = uuid16("180f");
    public static final UUID UUID_BATTERY_INFO_READER = uuid16("2a19");

    /** 固件升级 */
    public static final UUID UUID_OTA_SERVICES = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID UUID_OTA_WRITE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
}
