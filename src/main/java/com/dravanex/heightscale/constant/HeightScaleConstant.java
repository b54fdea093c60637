/*
 * Holds the height scale's advertised Bluetooth name, its GATT service UUID and its read and write
 * characteristic UUIDs, plus intent action names and extra keys for passing height readings. Every
 * field declared in an interface is implicitly public, static and final.
 */
package com.dravanex.heightscale.constant;

import java.util.UUID;

/**
 * 身高秤服务和读写UUID
 */
public interface HeightScaleConstant {

    /**
     * 身高秤蓝牙名称
     */
    public final static String HEIGHT_SCALE_NAME = "QN-HS";

    /**
     * 身高秤服务UUID
     */
    static final UUID UUID_HEIGHT_SCALE_SERVICES = UUID.fromString("0000abf0-0000-1000-8000-00805f9b34fb");

    /**
     * 返回数据UUID
     */
    static final UUID UUID_HEIGHT_SCALE_READ = UUID.fromString("0000abf1-0000-1000-8000-00805f9b34fb");

    /**
     * 写数据UUID
     */
    static final UUID UUID_HEIGHT_SCALE_WRITE = UUID.fromString("0000abf2-0000-1000-8000-00805f9b34fb");


    /**
     * These are the action names for a live height reading and for a failed measurement. The extra
     * keys below use the same package prefix.
     */
    final static String ACTION_REAL_TIME_HEIGHT = "com.dravanex.heightscale.ACTION_REAL_TIME_HEIGHT";
    final static String ACTION_MEASURE_HEIGHT_FAIL = "com.dravanex.heightscale.ACTION_MEASURE_HEIGHT_FAIL";
    final static String EXTRA_REAL_TIME_HEIGHT = "com.dravanex.heightscale.EXTRA_REAL_TIME_HEIGHT";
    final static String EXTRA_HEIGHT = "com.dravanex.heightscale.EXTRA_HEIGHT";
    final static String EXTRA_HEIGHT_MODE = "com.dravanex.heightscale.EXTRA_HEIGHT_MODE";
}
