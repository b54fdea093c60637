/*
 * Holds fixed Bluetooth LE UUIDs, each a 16-bit short id in the standard base-UUID form: one
 * service and its notify and write characteristics.
 */
package com.dravanex.scale.other.lefu;

import java.util.UUID;

/**
 * 乐福秤的蓝牙服务: 通知读数据, 写命令
 */
public final class LefuConstant {
    private LefuConstant() {
    }

    public static final UUID UUID_LEFU_HEALTH_SCALE_SERVICES = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_LEFU_HEALTH_NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_LEFU_HEALTH_WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
}
