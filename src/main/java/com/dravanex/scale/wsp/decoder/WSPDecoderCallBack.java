/*
 * Declares, one method per event, what a decoder hands back to its owner: four kinds of user
 * result object, Wi-Fi flags, status codes, a single byte and byte arrays, a serial string, a
 * location flag, a stable weight and a real-time weight. Because it extends MeasureCallback, one
 * implementation receives these events as well as the general measurement callbacks.
 */
package com.dravanex.scale.wsp.decoder;

import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

public interface WSPDecoderCallBack extends MeasureCallback {

    void readBodyData();

    void setWIFISuccess();

    void writeWifiReply(byte data);

    void getUserRegisterResult(UserRegisterResult result);

    void getUserDeleteResult(UserDeleteResult result);

    void writeWeightUnit(int unit);

    void getUserVisitResult(UserVisitResult result);

    void getWifiException(int status);

    void getWIFIConnectStatus(boolean status);

    void writeWifiScanOver();

    void readWeightData();

    void onWriteWIFIData(byte[] data);

    void getUserDefinedDeleteResult(UserDefinedDeleteResult result);

    void getSNString(String sn);

    void onReadWspDeviceInfo(boolean status);

    void getScaleLocationResult(boolean location);

    void getStableWeightData(double weight);

    /**
     * The three values arrive in a single call, so a listener gets the weight, the mode flag and
     * the second weight together.
     */
    void onGetRealTimeWeight(double realTimeWeight, boolean pregnantWomanMode, double removeFatWeight);

    void onFetchWifiInfo(WSPWiFIInfo wifiInfo);

    void visitUser();
}
