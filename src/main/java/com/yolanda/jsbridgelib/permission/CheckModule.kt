/*
 * Checks Android runtime permissions and the on/off state of Bluetooth, location and
 * notifications, with each check taking a Context and returning a Boolean. Every method has a
 * default body, so an implementing object gets all of them without writing any code. Most
 * permission checks go through the private hasPermission helper, which asks RxPermissions. The
 * switch checks read system services or Settings.Secure directly. The version gates pass only when
 * both the device SDK and the app's target SDK reach the level, and no state is kept, so the
 * checks can be called in any order.
 */
package com.yolanda.jsbridgelib.permission

import android.Manifest
import android.app.AlarmManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils

import com.dravanex.qnble.utils.QNLogUtils
import com.tbruyelle.rxpermissions.RxPermissions
import com.yolanda.jsbridgelib.permission.PermissionCenter.TAG

/**
 * desc   :检查权限、开关状态Module
 */
interface CheckModule {

    /**
     * 是否有蓝牙扫描和连接需要的权限
     *
     * @param context 上下文对象
     * @return true：有蓝牙扫描和连接需要的权限；false：没有蓝牙扫描和连接需要的权限
     */
    fun hasBlueToothPermission(context: Context): Boolean {
        // On Android 12 and above, all three Bluetooth runtime permissions must be granted, and
        // the && chain stops at the first one that is missing.
        val hasPermission = if (isRunOnAndroid12AndHigher(context)) {
            hasPermission(context, Manifest.permission.BLUETOOTH_SCAN) // 可以扫描附近的蓝牙设备。
                    && hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT) // 允许应用连接到配对蓝牙设备。
                    && hasPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE) // 允许应用作为蓝牙低功耗从设备进行发布。
        } else {
            // Below that level nothing is queried, so the result is always true.
            true
        }

        // Most checks log their result under the TAG shared from PermissionCenter before
        // returning.
        QNLogUtils.logAndWrite(
            TAG,
            "hasBlueToothPermission: ${hasPermission}",
        )
        return hasPermission
    }

    /**
     * 是否有摄像头权限
     *
     * @param context 上下文对象
     * @return true：有摄像头权限；false：没有摄像头权限
     */
    fun hasCameraPermission(context: Context): Boolean {
        val hasPermission = hasPermission(context, Manifest.permission.CAMERA)
        QNLogUtils.logAndWrite(
            TAG,
            "hasCameraPermission: ${hasPermission}",
        )
        return hasPermission
    }

    /**
     * 是否有位置权限
     *
     * @param context 上下文对象
     * @return true：有位置权限；false：没有位置权限
     */
    fun hasLocationPermission(context: Context): Boolean {
        // Both coarse and fine location must be granted, so coarse alone gives false.
        val hasPermission = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        QNLogUtils.logAndWrite(
            TAG,
            "hasLocationPermission: ${hasPermission}",
        )
        return hasPermission
    }

    /**
     * 是否有手机信息权限
     *
     * @param context 上下文对象
     * @return true：有手机信息权限；false：没有手机信息权限
     */
    fun hasPhoneInfoPermission(context: Context): Boolean {
        // All three phone permissions are required, and missing any one of them gives false.
        val hasPermission = hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                && hasPermission(context, Manifest.permission.READ_CALL_LOG)
                && hasPermission(context, Manifest.permission.CALL_PHONE)
        QNLogUtils.logAndWrite(
            TAG,
            "hasPhoneInfoPermission: ${hasPermission}",
        )
        return hasPermission
    }

    /**
     * 是否有读取短信息权限
     *
     * @param context 上下文对象
     * @return true：有读取短信息权限；false：没有读取短信息权限
     */
    fun hasReadSmsPermission(context: Context): Boolean {
        val hasPermission = hasPermission(context, Manifest.permission.READ_SMS)
        QNLogUtils.logAndWrite(
            TAG,
            "hasReadSmsPermission: ${hasPermission}",
        )
        return hasPermission
    }

    /**
     * 是否有设置精确定时器权限
     *
     * @param context 上下文对象
     * @return true：有设置精准定时器权限；false：没有设置精准定时器权限
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun hasScheduleExactAlarmPermission(context: Context): Boolean {
        // On Android 12 and above, AlarmManager.canScheduleExactAlarms() decides the result. If
        // the service is absent or is not an AlarmManager, the chain yields null and the elvis
        // operator turns it into false.
        val hasPermission = if (isRunOnAndroid12AndHigher(context)) {
            (context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.canScheduleExactAlarms()
                    ?: false
        } else {
            // Below Android 12, the check reports true without querying AlarmManager.
            true
        }

        QNLogUtils.logAndWrite(
            TAG,
            "hasScheduleExactAlarmPermission: ${hasPermission}",
        )
        return hasPermission
    }

    /**
     * 是否有录音权限
     *
     * @param context 上下文对象
     * @return true：有录音权限；false：没有录音权限
     */
    fun hasRecordAudioPermission(context: Context): Boolean {
        val hasPermission = hasPermission(context, Manifest.permission.RECORD_AUDIO)
        QNLogUtils.logAndWrite(
            TAG,
            "hasRecordAudioPermission: ${hasPermission}",
        )
        return hasPermission
    }

    /**
     * 是否有存储权限
     *
     * android 13 以下：读写权限
     * android 13 及以上：读图片权限
     *
     * @param context 上下文对象
     * @return true：有存储权限；false：没有存储权限
     */
    fun hasStoragePermission(context: Context): Boolean {
        // On Android 13 and above, only READ_MEDIA_IMAGES is consulted, and the write permission
        // is ignored.
        return if (isRunOnAndroid13AndHigher(context)) {
            val hasReadPermission = hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)

            QNLogUtils.logAndWrite(
                TAG,
                "hasReadPermission: ${hasReadPermission}",
            )
            hasReadPermission
        } else {
            // Both values are computed before they are combined, so both get logged even when the
            // first is missing. The result is true only when both are granted.
            val hasWritePermission =
                hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val hasReadPermission = hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)

            QNLogUtils.logAndWrite(
                TAG,
                "hasWritePermission: ${hasWritePermission}",
            )
            QNLogUtils.logAndWrite(
                TAG,
                "hasReadPermission: ${hasReadPermission}",
            )

            hasWritePermission && hasReadPermission
        }
    }

    /**
     * 蓝牙开关是否开启
     *
     * @param context 上下文对象
     * @return true：蓝牙开启；false：蓝牙关闭
     */
    fun isBlueToothSwitchOn(context: Context): Boolean {
        // A missing Bluetooth service or adapter gives null, and the next line turns that into
        // false.
        val bluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        // An adapter that is still turning on counts as on. For example, with isEnabled false but
        // state STATE_TURNING_ON, the result is true.
        val isSwitchOn =
            bluetoothAdapter != null && (bluetoothAdapter.isEnabled || bluetoothAdapter.state == BluetoothAdapter.STATE_TURNING_ON)

        QNLogUtils.logAndWrite(
            TAG,
            "isBlueToothSwitchOn: ${isSwitchOn}",
        )

        return isSwitchOn
    }

    /**
     * 位置开关是否开启
     *
     * @param context 上下文对象
     * @return true：位置开关开启；false：位置开关关闭
     */
    fun isLocationSwitchOn(context: Context): Boolean {
        val isSwitchOn = try {
            // getInt without a default throws when the setting is absent, and the catch below
            // treats that as off. Any mode other than LOCATION_MODE_OFF, such as battery-saving,
            // counts as on.
            val locationMode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE,
            )
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            false
        }

        QNLogUtils.logAndWrite(
            TAG,
            "isLocationSwitchOn: ${isSwitchOn}",
        )
        return isSwitchOn
    }

    /**
     * 是否有通知监听权限
     *
     * @param context 上下文对象
     * @return true：有通知监听权限;false：没有通知监听权限
     */
    fun isNotificationServiceSwitchOn(context: Context): Boolean {
        //判断应用是否有权限访问状态栏通知信息
        val listeners = Settings.Secure.getString(
            context.contentResolver,
            "enabled_notification_listeners",
        )
        val packageName = context.packageName
        // A null or empty setting skips the loop and gives false. Unlike the other checks, this
        // method logs nothing.
        if (!TextUtils.isEmpty(listeners)) {
            // The setting holds flattened component names separated by colons. dropLastWhile
            // removes the empty pieces left by a trailing colon.
            val split = listeners.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (name in split) {
                // unflattenFromString returns null for entries it cannot parse, and those entries
                // are skipped. Only the package is compared, so any listener component of this app
                // counts. For example, "a.b/a.b.X:com.me/com.me.L" with package com.me returns
                // true on the second entry.
                val componentName = ComponentName.unflattenFromString(name)
                if (componentName != null && TextUtils.equals(
                        packageName,
                        componentName.packageName
                    )
                ) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * 是否有发送通知权限
     *
     * @param context 上下文对象
     * @return true：有发送通知权限;false：没有发送通知权限
     */
    fun isSendNotificationSwitchOn(context: Context): Boolean {
        // Reads the app-level notification toggle through NotificationManagerCompat, with no
        // version gate.
        val isSwitchOn = NotificationManagerCompat.from(context).areNotificationsEnabled()
        QNLogUtils.logAndWrite(
            TAG,
            "isNotificationSwitchOn: ${isSwitchOn}",
        )
        return isSwitchOn
    }

    /**
     * 是否仅仅是 拒绝权限（权限未授予，且用户未选择"不再询问"）
     *
     * @param permission 权限Manifest.permission
     * @receiver 上下文FragmentActivity
     *
     * @return true：权限被拒绝但仍可再次请求；false：权限已授予，或用户选择了"不再询问"
     */
    fun FragmentActivity.isOnlyRefusePermissionRequest(permission: String): Boolean {
        // 1.该权限是否已授予
        val isRefusePermissionGranted = hasPermission(this, permission)
        // 2.是否应展示权限说明（用户拒绝过且未选择"不再询问"时为true）
        val isClickedNeverAsk =
            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)

        // Returns true only when the permission is not granted and
        // shouldShowRequestPermissionRationale returns true. A granted permission, or a false
        // rationale answer, gives false.
        return !isRefusePermissionGranted && isClickedNeverAsk
    }

    /**
     * This is the single lookup used by the Bluetooth, camera, location, phone, SMS, audio,
     * storage and rationale checks. It uses the RxPermissions instance obtained for the given
     * context.
     */
    private fun hasPermission(context: Context, permission: String): Boolean {
        return RxPermissions.getInstance(context).isGranted(permission)
    }
}
