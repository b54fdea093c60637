/*
 * Operations shared by the scale connection managers: start with a context, scale and user; stop;
 * and hand over a stable weight.
 */
package com.dravanex.scale.decoder;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * 各类秤连接管理器的统一入口: 连接, 断开, 稳定体重
 */
public interface ScaleServiceManagerCallBack {
    void startConnect(Context context, BleScale bleScale, BleUser bleUser);

    void stopConnect();

    void getStableWeightData(double weight);
}
