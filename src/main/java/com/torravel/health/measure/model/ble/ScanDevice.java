package com.torravel.health.measure.model.ble;

import android.graphics.RectF;

import com.torravel.health.measure.model.DeviceInfoModel;

/**
 * 绑定界面扫描到的一台设备: 地址, 信号, 秤名和内部型号, 服务器给出的设备信息, 是否已绑定,
 * 以及它在扫描动画里的位置
 */
public class ScanDevice {
    public String mac;
    public int rssi;
    public String scaleName;
    public String internalModel;
    public Integer scaleType;
    public DeviceInfoModel deviceInfo;
    public boolean hasBind;
    public String alias;
    /**
     * Where the scan animation drew this device; taps are matched against it.
     */
    public RectF rect = new RectF();

    public ScanDevice() {
    }

    /**
     * Left edge of the icon in the scan animation.
     */
    public float getX() {
        return rect.left;
    }

    /**
     * Top edge of the icon in the scan animation.
     */
    public float getY() {
        return rect.top;
    }

    /**
     * The name shown under the icon: the user's alias, else the product's display name, else the
     * advertised name.
     */
    public String getShowName() {
        if (alias != null && !alias.isEmpty()) {
            return alias;
        }
        if (deviceInfo != null && deviceInfo.showName != null && !deviceInfo.showName.isEmpty()) {
            return deviceInfo.showName;
        }
        return scaleName == null ? "" : scaleName;
    }

    public String getMac() {
        return mac;
    }

    public String getScaleName() {
        return scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    /**
     * The device type the server's device info gives (0 BLE scale, 1 wristband, 2 Wi-Fi scale).
     */
    public int getDeviceType() {
        return deviceInfo == null ? 0 : deviceInfo.deviceType;
    }

    /**
     * True while the advertisement gave no internal model, so it still has to be read from the
     * device.
     */
    public boolean getNeedReadInternalModel() {
        return internalModel == null || internalModel.isEmpty();
    }

    public DeviceInfoModel getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoModel deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        return "ScanDevice{mac='" + mac + "', rssi=" + rssi + ", scaleName='" + scaleName
                + "', internalModel='" + internalModel + "', hasBind=" + hasBind + "}";
    }
}
