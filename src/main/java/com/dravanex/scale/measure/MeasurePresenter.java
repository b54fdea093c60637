/*
 * Relays measurement events for one device as LocalBroadcastManager intents inside the app
 * process, with its own action for each kind of event and the current device address in every
 * intent. Connection state, real-time weight, single results, stored batches and errors each carry
 * their own extras. Single results are filtered and regenerated before sending. setDeviceAddress
 * replaces the address that later intents carry.
 */
package com.dravanex.scale.measure;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

public class MeasurePresenter{
	private static final String TAG = "MeasurePresenter";
	protected Context mCtx;
	protected String mDeviceAddress;
	public MeasurePresenter(String deviceAddress, Context context) {
		mDeviceAddress = deviceAddress;
		mCtx = context;
	}
	
	/**
	 * <P>callback when device connection state change</P>
	 * @param newState  newState
	 */
	public void onMeasureStateChange(int newState) {
		QNLogUtils.log(TAG,"onMeasureStateChange--newState:"+newState);
		final Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
		intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", newState);
		intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
		LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
	}
	
	/**
	 * <p>callback once receive a real time weight data from QN Scale</p>
	 */
	public void onGetRealTimeWeight(double weight, double weightLeft) {
		Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
		// Real-time weight intents always carry connection state 1 alongside both weight values.
		intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
		intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
		intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
		intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT_LEFT", weightLeft);
		LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
	}
	
	/**
	 * <p>callback when measure measureData come from QN Scale, don't call this method</p>
	 */
	public void onGetData(ScaleMeasuredBean measuredData) {
		// A weight of exactly 0 is dropped before generate() is called.
		if(measuredData.getData().getWeight() == 0){
			QNLogUtils.log("过滤掉为0的那些体重数据");
			return;
		}
		// The bean returned by generate() is the one broadcast; a null return drops the result
		// without any intent.
		measuredData = measuredData.generate();
		if(measuredData==null){
			return;
		}
		QNLogUtils.logAndWrite(TAG,"测量数据:"+measuredData);
		Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
		intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
		intent.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", measuredData);
		LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
	}

	/**
	 * <p>callback when get store measure measureData from scale, don't call this method</p>
	 */
	public void onGetStoreData(List<ScaleMeasuredBean> datas) {
		// A null or empty batch sends nothing.
		if(datas==null || datas.isEmpty()){
			return;
		}
		QNLogUtils.log(TAG,"BROADCAST_GET_STORE_DATA--onGetStoreData:"+datas.size());
		Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
		intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
		// The cast requires the list object itself to be an ArrayList; any other List
		// implementation throws ClassCastException here.
		intent.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", (ArrayList<? extends Parcelable>) datas);
		LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
	}
	
	/**
	 * <p>callback when error happen, don't call this method</p>
	 */
	public void onError(String msg, int errorCode) {
		// Errors carry the message and code as separate extras next to the device address.
		Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
		intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
		intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", msg);
		intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
		LocalBroadcastManager.getInstance(mCtx).sendBroadcast(intent);
	}

	public String getDeviceAddress() {
		return mDeviceAddress;
	}

	public void setDeviceAddress(String mDeviceAddress) {
		this.mDeviceAddress = mDeviceAddress;
	}
	
}
