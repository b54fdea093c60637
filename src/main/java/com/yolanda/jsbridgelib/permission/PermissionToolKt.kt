@file:JvmName("PermissionToolKt")

package com.yolanda.jsbridgelib.permission

import android.content.Context
import android.os.Build

/**
 * 是否在Android M及以上版本运行
 *
 * @param context 上下文对象
 * @return true：在Android M及以上版本运行;false：不在Android M及以上版本运行
 */
fun isRunOnAndroid6AndHigher(context: Context): Boolean {
    // Both the device SDK and the app's targetSdkVersion must reach the level. For example, on an
    // Android 12 device with targetSdkVersion 30, isRunOnAndroid12AndHigher returns false and the
    // legacy rules apply.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M
}

/**
 * 是否在Android O及以上版本运行
 *
 * @param context 上下文对象
 * @return true：在Android O及以上版本运行;false：不在Android O及以上版本运行
 */
fun isRunOnAndroid8AndHigher(context: Context): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O
}

/**
 * 是否在Android S及以上版本运行
 *
 * @param context 上下文对象
 * @return true：在Android S及以上版本运行;false：不在Android S及以上版本运行
 */
fun isRunOnAndroid12AndHigher(context: Context): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.S
}

/**
 * 是否在Android T及以上版本运行
 *
 * @param context 上下文对象
 * @return true：在Android T及以上版本运行;false：不在Android T及以上版本运行
 */
fun isRunOnAndroid13AndHigher(context: Context): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
}

/**
 * “鸿蒙”判断
 *
 * @return true：“鸿蒙”系统
 */
private fun isHarmonyOS(): Boolean {
    return try {
        // This reflective lookup fails where the class or method is absent. Any exception, or a
        // brand other than "harmony", gives false.
        val buildExClass = Class.forName("com.huawei.system.BuildEx")
        val osBrand = buildExClass.getDeclaredMethod("getOsBrand").invoke(buildExClass) as String
        "harmony" == osBrand
    } catch (e: Exception) {
        false
    }
}

/**
 * 返回当前 “鸿蒙” 是否使用开启蓝牙的条件：
 * 条件：蓝牙权限，蓝牙开关，位置权限，位置开关
 *
 * @param context 上下文
 * @return true：蓝牙条件允许进行；false：蓝牙条件不允许进行
 */
fun isBleEnableWithHarmony(context: Context): Boolean {
    // All six values are computed up front, so each check writes its log even when an earlier one
    // already fails.
    val hasBlueToothPermission = PermissionCenter.hasBlueToothPermission(context)
    val isBlueToothSwitchOn = PermissionCenter.isBlueToothSwitchOn(context)
    val isHasLocationPermission = PermissionCenter.hasLocationPermission(context)
    val isSystemLocationServiceOpen = PermissionCenter.isLocationSwitchOn(context)
    val isNeedLocationServiceOpen = shouldSwitchOnLocationUseBle(context)
    val isHighLevelVersion = isRunOnAndroid12AndHigher(context)

    // Bluetooth permission and switch are required first. Location permission is also needed below
    // Android 12. The location switch is needed only when shouldSwitchOnLocationUseBle says so.
    return if (hasBlueToothPermission && isBlueToothSwitchOn) {
        // Android 12 以上不需要位置权限；Android 12 以下需要位置权限
        if (isHighLevelVersion || isHasLocationPermission) {
            // 需要位置开关时，还要求位置开关已开启
            !isNeedLocationServiceOpen || isSystemLocationServiceOpen
        } else {
            false
        }
    } else {
        false
    }
}

/**
 * 使用蓝牙是否需要开启位置开关：Android 12 以下，或 Android 12 及以上的鸿蒙系统
 */
fun shouldSwitchOnLocationUseBle(context: Context): Boolean {
    // True below Android 12 (by device or target) and on Android 12+ when the system is "harmony".
    return (isRunOnAndroid12AndHigher(context) && isHarmonyOS()) || !isRunOnAndroid12AndHigher(
        context
    )
}
