/*
 * Adds to the food-measure callback a hook for writing raw bytes over Bluetooth.
 */
package com.dravanex.scale.decoder;

public interface FoodMeasureBleCallback extends FoodMeasureCallback {

    /**
     * 写入蓝牙数据
     */
    void writBleData(byte[] bytes);
}
