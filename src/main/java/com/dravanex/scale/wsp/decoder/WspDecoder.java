/*
 * Adds to Decoder a decode call taking a received GATT characteristic and the scale-side user
 * index.
 */
package com.dravanex.scale.wsp.decoder;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.scale.decoder.Decoder;

/**
 * WSP 协议秤解码器; index 是当前操作的秤端用户序号
 */
public interface WspDecoder extends Decoder {
    void decode(BluetoothGattCharacteristic characteristic, int index);
}
