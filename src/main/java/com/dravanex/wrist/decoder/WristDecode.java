/*
 * Declares decoders that parse raw sport, sleep and heart-rate byte payloads and return the
 * collected health records.
 */
package com.dravanex.wrist.decoder;

import com.dravanex.wrist.model.response.WristHealthData;

import java.util.ArrayList;

public interface WristDecode {

    ArrayList<WristHealthData> fetchHealthDatas();

    //解析运动数据
    void decodeSportData(byte[] origin);

    //解析睡眠数据
    void decodeSleepData(byte[] origin);

    //解析心率数据
    void decodeHeartData(byte[] origin);

}
