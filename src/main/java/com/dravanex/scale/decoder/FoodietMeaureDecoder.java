package com.dravanex.scale.decoder;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * 厨房秤解码器基类; 蓝牙帧走 decodeData(UUID, byte[]), 广播包走 decodeData(byte[], ScanResult)
 */
public abstract class FoodietMeaureDecoder extends MeasureDecoder {

    public FoodietMeaureDecoder(BleScale bleScale, BleUser bleUser, FoodMeasureCallback callback) {
        super(bleScale, bleUser, callback);
    }

    /**
     * Advertising packets; decoders of connected scales get no advertising data and ignore it.
     */
    public void decodeData(byte[] data, ScanResult result) {
    }
}
