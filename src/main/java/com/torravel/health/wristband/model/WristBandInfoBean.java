/*
 * Mutable holder for six wristband info values (BLE and firmware versions, battery, company code,
 * a code and a timestamp) with plain getters and setters. Nothing here checks ranges, and the int
 * fields default to 0 and the timestamp to 0L until set.
 */
package com.torravel.health.wristband.model;

public class WristBandInfoBean {

    private int bleVersion;
    private int firmwareVersion;
    private int batteryInfo;
    private int companyCode;
    private int code;
    //时间
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(int batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public int getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "WristBandInfoBean{" +
                "bleVersion=" + bleVersion +
                ", firmwareVersion=" + firmwareVersion +
                ", batteryInfo=" + batteryInfo +
                ", companyCode=" + companyCode +
                ", code=" + code +
                ", timestamp=" + timestamp +
                '}';
    }
}
