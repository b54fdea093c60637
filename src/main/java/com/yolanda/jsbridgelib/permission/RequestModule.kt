package com.yolanda.jsbridgelib.permission

import android.Manifest
import android.support.v4.app.FragmentActivity
import com.tbruyelle.rxpermissions.RxPermissions
import rx.Observable

/**
 * desc   :申请权限Module. Each request asks for the same permissions that CheckModule checks and
 * emits true when all of them are granted.
 */
interface RequestModule {

    /**
     * 申请存储权限: READ_MEDIA_IMAGES on Android 13+, read and write external storage below.
     */
    fun requestStoragePermission(activity: FragmentActivity): Observable<Boolean> {
        return if (isRunOnAndroid13AndHigher(activity)) {
            RxPermissions.getInstance(activity).request(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            RxPermissions.getInstance(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * 申请相机权限
     */
    fun requestCameraPermission(activity: FragmentActivity): Observable<Boolean> {
        return RxPermissions.getInstance(activity).request(Manifest.permission.CAMERA)
    }

    /**
     * 申请蓝牙扫描和连接需要的权限: the Bluetooth scan/connect/advertise permissions on Android 12+,
     * the location permissions below.
     */
    fun requestScanAndConnectPermission(activity: FragmentActivity): Observable<Boolean> {
        return if (isRunOnAndroid12AndHigher(activity)) {
            RxPermissions.getInstance(activity).request(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        } else {
            RxPermissions.getInstance(activity).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }
}
