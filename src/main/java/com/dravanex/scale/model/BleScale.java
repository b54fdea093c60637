/*
 * Holds a scale's settings and capability flags (category, mac, algorithm, model id, firmware
 * bytes, location strings, a nested WSPWiFIInfo and several boolean switches) and passes them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor keep one
 * fixed field order that does not depend on declaration order, and toString prints every field for
 * logging.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class BleScale implements Parcelable {

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public BleScale() {

    }

    /**
     * Declarations are scattered, with isReadSN, isDelayScreenOff, isStartWifiScan and
     * isSupportWSPReadDeviceInfo further down, yet all fifteen fields are written to and read from
     * the parcel.
     */
    private int scaleCategory;
    private String mac;
    private int algorithm;
    private String modelId;
    private boolean isResistanceDisrupt;
    private boolean isSupportWSPEight;
    /**
     * The setter and getter pass the array reference straight through, so the caller and this
     * object share one array and later changes to it show here.
     */
    private byte[] firmwareData;

    private boolean isSupportBow;
    /**
     * Longitude and latitude are kept as strings and travel through the parcel as strings.
     */
    private String longitude;
    private String latitude;
    /**
     * A nested Parcelable, written with writeParcelable and read back with WSPWiFIInfo's class
     * loader.
     */
    private WSPWiFIInfo wspWiFIInfo;


    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    private boolean isReadSN;

    public boolean isResistanceDisrupt() {
        return isResistanceDisrupt;
    }

    public void setResistanceDisrupt(boolean resistanceDisrupt) {
        isResistanceDisrupt = resistanceDisrupt;
    }

    public boolean isSupportWSPEight() {
        return isSupportWSPEight;
    }

    public byte[] getFirmwareData() {
        return firmwareData;
    }

    public void setFirmwareData(byte[] firmwareData) {
        this.firmwareData = firmwareData;
    }

    public void setSupportWSPEight(boolean supportWSPEight) {
        isSupportWSPEight = supportWSPEight;
    }

    public boolean isSupportBow() {
        return isSupportBow;
    }

    public void setSupportBow(boolean supportBow) {
        isSupportBow = supportBow;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public WSPWiFIInfo getWspWiFIInfo() {
        return wspWiFIInfo;
    }

    public void setWspWiFIInfo(WSPWiFIInfo wspWiFIInfo) {
        this.wspWiFIInfo = wspWiFIInfo;
    }

    public boolean isReadSN() {
        return isReadSN;
    }

    public void setReadSN(boolean readSN) {
        isReadSN = readSN;
    }

    public boolean isDelayScreenOff() {
        return isDelayScreenOff;
    }

    public void setDelayScreenOff(boolean delayScreenOff) {
        isDelayScreenOff = delayScreenOff;
    }

    private boolean isDelayScreenOff;//设置需要延时关闭显示屏
    private boolean isStartWifiScan;

    public boolean isStartWifiScan() {
        return isStartWifiScan;
    }

    public void setStartWifiScan(boolean startWifiScan) {
        isStartWifiScan = startWifiScan;
    }

    @Override
    public String toString() {
        // isStartWifiScan is printed under the key isSupportWifiScan, so logs show that name;
        // firmwareData is printed element by element, or as null.
        return "BleScale{" +
                "scaleCategory=" + scaleCategory +
                ", mac='" + mac + '\'' +
                ", algorithm=" + algorithm +
                ", modelId='" + modelId + '\'' +
                ", isResistanceDisrupt=" + isResistanceDisrupt +
                ", isSupportWSPEight=" + isSupportWSPEight +
                ", firmwareData=" + Arrays.toString(firmwareData) +
                ", isSupportBow=" + isSupportBow +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", wspWiFIInfo=" + wspWiFIInfo +
                ", isReadSN=" + isReadSN +
                ", isDelayScreenOff=" + isDelayScreenOff +
                ", isSupportWifiScan=" + isStartWifiScan +
                ", isSupportWSPReadDeviceInfo=" + isSupportWSPReadDeviceInfo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format and the Parcel constructor reads the same fields in
        // the same order, so a new field must go at the same position in both.
        dest.writeInt(this.scaleCategory);
        dest.writeString(this.mac);
        dest.writeInt(this.algorithm);
        dest.writeString(this.modelId);
        dest.writeByte((byte) (this.isResistanceDisrupt ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isSupportWSPEight ? 0x01 : 0x00));
        // writeByteArray accepts null, and createByteArray on the read side returns null for it.
        dest.writeByteArray(this.firmwareData);
        dest.writeByte((byte) (this.isSupportBow ? 0x01 : 0x00));
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeParcelable(this.wspWiFIInfo, flags);
        dest.writeByte((byte) (this.isReadSN ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isDelayScreenOff ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isStartWifiScan ? 0x01 : 0x00));
        dest.writeByte((byte) (this.isSupportWSPReadDeviceInfo ? 0x01 : 0x00));
    }

    protected BleScale(Parcel in) {
        this.scaleCategory = in.readInt();
        this.mac = in.readString();
        this.algorithm = in.readInt();
        this.modelId = in.readString();
        this.isResistanceDisrupt = in.readByte() != 0x00;
        this.isSupportWSPEight = in.readByte() != 0x00;
        this.firmwareData = in.createByteArray();
        this.isSupportBow = in.readByte() != 0x00;
        this.longitude = in.readString();
        this.latitude = in.readString();
        // Uses WSPWiFIInfo's own class loader so the nested object can be rebuilt.
        this.wspWiFIInfo = in.readParcelable(WSPWiFIInfo.class.getClassLoader());
        this.isReadSN = in.readByte() != 0x00;
        this.isDelayScreenOff = in.readByte() != 0x00;
        this.isStartWifiScan = in.readByte() != 0x00;
        this.isSupportWSPReadDeviceInfo = in.readByte() != 0x00;
    }

    /**
     * Android's factory for rebuilding BleScale objects and arrays from a Parcel.
     */
    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel source) {
            return new BleScale(source);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };

    public boolean isSupportWSPReadDeviceInfo() {
        return isSupportWSPReadDeviceInfo;
    }

    public void setSupportWSPReadDeviceInfo(boolean supportWSPReadDeviceInfo) {
        isSupportWSPReadDeviceInfo = supportWSPReadDeviceInfo;
    }

    private boolean isSupportWSPReadDeviceInfo;

}
