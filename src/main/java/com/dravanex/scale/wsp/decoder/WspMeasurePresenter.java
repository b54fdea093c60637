/*
 * Turns decoded scale results into local broadcasts for the rest of the app. Most methods build an
 * Intent with a fixed action, attach the scale address held by the parent presenter and one or
 * more payload extras, then send it through LocalBroadcastManager using the inherited context.
 * Measurement data takes an extra step. onGetData and onGetStoreData can pass each record through
 * generateFinalData, which rewrites the body values in place before the record is broadcast or
 * handed to the parent's store handler. Records with zero weight are never passed to that step.
 */
package com.dravanex.scale.wsp.decoder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 想要mDeviceAddress，请继承MeasurePresenter
 */
public class WspMeasurePresenter extends MeasurePresenter {

    private static final String TAG = "WspMeasurePresenter";

    public WspMeasurePresenter(String mAddress, Context mCtx) {
        super(mAddress, mCtx);
    }

    /**
     * Zero-weight readings are dropped before anything else, so they reach neither the log nor the
     * broadcast, and generateFinalData never gets a zero weight to divide by. With isGenerate
     * false, the record is broadcast as it was received.
     */
    public void onGetData(ScaleMeasuredBean scaleMeasuredBean, boolean isGenerate) {
        if (scaleMeasuredBean.getData().getWeight() == 0) {
            QNLogUtils.log("过滤掉为0的那些体重数据");
            return;
        }
        if (isGenerate) {
            generateFinalData(scaleMeasuredBean);
        }
        QNLogUtils.logAndWrite("WSP最终的测量数据: " + scaleMeasuredBean.toString());

        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", scaleMeasuredBean);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    /**
     * Works on the bean's own data object and sets it back, so the caller's bean holds the result.
     * The clone is taken before calcSpecialtyBodyData runs, and the listed fields are then read
     * from that clone. Each listed field therefore ends up with the value the record had before
     * that call, while any field not listed keeps whatever calcSpecialtyBodyData left there.
     */
    private void generateFinalData(ScaleMeasuredBean scaleMeasuredBean) {
        BleScaleData scaleData = scaleMeasuredBean.getData();
        BleUser user = scaleMeasuredBean.getUser();

        //最终数据
        BleScaleData finalData;
        BleScaleData stableScaleData = (BleScaleData) scaleData.clone();
        scaleData.calcSpecialtyBodyData(user);

        scaleData.setBmi(stableScaleData.getBmi());
        scaleData.setBodyAge(stableScaleData.getBodyAge());
        scaleData.setBodyfat(stableScaleData.getBodyfat());
        scaleData.setBodyShape(stableScaleData.getBodyShape());
        scaleData.setBone(stableScaleData.getBone());
        scaleData.setHeartRate(stableScaleData.getHeartRate());
        scaleData.setHeartIndex(stableScaleData.getHeartIndex());
        //最终显示的肌肉率
        scaleData.setMuscle(stableScaleData.getMuscle() * 100 / stableScaleData.getWeight());
        scaleData.setMuscleMass(stableScaleData.getMuscleMass());
        scaleData.setProtein(stableScaleData.getProtein() * 100 / stableScaleData.getWeight());
        scaleData.setWater(stableScaleData.getWater() * 100 / stableScaleData.getWeight());
        //最终显示的内脏脂肪
        scaleData.setVisfat(stableScaleData.getVisfat());
        finalData = scaleData;
        scaleMeasuredBean.setData(finalData);
    }

    /**
     * With isGenerate set, a null or empty list returns without reaching the parent at all. With
     * isGenerate clear, the list goes to the parent unchanged, even when it is null or empty.
     */
    public void onGetStoreData(List<ScaleMeasuredBean> scaleMeasuredList, boolean isGenerate) {
        if (isGenerate) {
            if (scaleMeasuredList == null || scaleMeasuredList.isEmpty()) {
                return;
            }
            List<ScaleMeasuredBean> scaleMeasuredBeans = new ArrayList<>();
            // Every record is kept in the new list, in its original order; only records that pass
            // the check below are rewritten.
            for (ScaleMeasuredBean scaleMeasuredBean : scaleMeasuredList) {
                BleUser user = scaleMeasuredBean.getUser();
                //有效用户
                if (user.getUserIndex() != 255 && user.getUserIndex() > 0
                        && scaleMeasuredBean.getData().getWeight() != 0) {
                    generateFinalData(scaleMeasuredBean);
                }
                scaleMeasuredBeans.add(scaleMeasuredBean);
            }
            // The parent gets a new list, but its entries are the same bean objects, modified in
            // place where they qualified.
            super.onGetStoreData(scaleMeasuredBeans);
        } else {
            super.onGetStoreData(scaleMeasuredList);
        }
    }

    /**
     * Each result method below follows one pattern: a fixed action, the scale address, and the
     * result object under its own key. Receivers filter by the action and read that key.
     */
    public void onGetUserRegisterResult(UserRegisterResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA", result);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    public void onGetUserDeleteResult(UserDeleteResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA", result);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    public void onGetUserVisitResult(UserVisitResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA", result);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    public void onGetWIFIConnectStatus(boolean connectStatus) {
        Intent intent = new Intent("com.dravanex.scale.constant.WIFI_CONNECT_STATUS");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WIFI_CONNECT_STATUS", connectStatus);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    /**
     * Carries only the scale address and no payload; the action alone is the signal.
     */
    public void onReadyReadWeightAndBodyData() {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_ON_READY_READ_WEIGHT_BODY_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    public void onGetUserDefinedDeleteResult(UserDefinedDeleteResult result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_USER_DEFINED_DELETE_DATA");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER_DEFINED_DELETE_DATA", result);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    /**
     * Bundles the user id, slot index and outcome flag into one broadcast, so a receiver can tell
     * which user the result belongs to.
     */
    public void syncUserInfoComplete(String userId, int userIndex, boolean result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_ON_SYNC_USER_INFO_COMPLETE");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_ID", userId);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_INDEX", userIndex);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_ON_SYNC_USER_RESULT", result);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    public void onGetStableWeight(Double weight) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.STABLE_WEIGHT", weight);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    public void getScaleLocationResult(boolean isUpright) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_WSP_BOW_LOCATION");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WSP_BOW_LOCATION", isUpright);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    public void getSNResult(String sn) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_WSP_BOW_SN");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_GET_WSP_BOW_SN", sn);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    /**
     * Unlike every other broadcast here, this one also sets a connection-state extra, always 1,
     * next to the weight, the mode flag and the second weight.
     */
    public void onGetRealTimeWeight(double realTimeWeight, boolean pregnantWomanMode, double removeFatWeight) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", realTimeWeight);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_PREGNANT_WOMAN", pregnantWomanMode);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT_LEFT", removeFatWeight);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }

    /**
     * The action and extra keys lack the dotted prefix that the other broadcasts use, so receivers
     * must register for these exact strings.
     */
    public void onFetchWifiInfo(WSPWiFIInfo wifiInfo) {
        Intent intent = new Intent("broadcast_wsp_wifi_info");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        intent.putExtra("extra_wsp_wifi_info", wifiInfo);
        LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
    }
}
