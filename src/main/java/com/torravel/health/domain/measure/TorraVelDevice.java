/*
 * Carries one bound device in the shape Gson maps from JSON: each annotated field takes its value
 * from the named key, so JSON keys and Java names differ in places, such as created_at filling
 * bindTimeStr and demo filling alias. Instances are built empty, with only an id, or through the
 * thirteen-argument constructor. They are then read and changed through plain accessors with no
 * checks or conversions.
 */
package com.torravel.health.domain.measure;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TorraVelDevice {
    private Long id;
    @SerializedName("mac")
    private String mac;
    @SerializedName("internal_model")
    private String internalModel;
    @SerializedName("")
    private Date bindTime;
    /**
     * Bind time as the raw created_at text; nothing here parses it into bindTime, and the two
     * fields are set independently, so they can disagree.
     */
    @SerializedName("created_at")
    private String bindTimeStr;
    @SerializedName("scale_type")
    private Integer scaleType;
    @SerializedName("scale_name")
    private String scaleName;
    /**
     * Matching depends on this key: JSON carrying the name under demo fills alias, and Gson writes
     * alias back out as demo.
     */
    @SerializedName("demo")
    private String alias;
    @SerializedName("device_type")
    private Integer deviceType;
    @SerializedName("uploadStatus")
    private Integer uploadStatus;
    /**
     * Boxed Boolean, so a missing key leaves it null; getIsBatteryScale returns that null, and
     * using it directly in a condition unboxes it and throws NullPointerException.
     */
    @SerializedName("isBatteryScale")
    private Boolean isBatteryScale;
    /**
     * Both version fields keep snake_case Java names, which also shapes their accessors,
     * getHw_ble_version and getHw_software_version.
     */
    @SerializedName("hw_ble_version")
    private String hw_ble_version;

    @SerializedName("hw_software_version")
    private String hw_software_version;
    public TorraVelDevice() {
    }

    public TorraVelDevice(Long id) {
        this.id = id;
    }

    /**
     * Assigns all thirteen fields in declaration order; bindTime and bindTimeStr are passed
     * separately and neither is derived from the other.
     */
    public TorraVelDevice(Long id, String mac, String internalModel, Date bindTime, String bindTimeStr, Integer scaleType, String scaleName, String alias, Integer deviceType, Integer uploadStatus, Boolean isBatteryScale, String hw_ble_version, String hw_software_version) {
        this.id = id;
        this.mac = mac;
        this.internalModel = internalModel;
        this.bindTime = bindTime;
        this.bindTimeStr = bindTimeStr;
        this.scaleType = scaleType;
        this.scaleName = scaleName;
        this.alias = alias;
        this.deviceType = deviceType;
        this.uploadStatus = uploadStatus;
        this.isBatteryScale = isBatteryScale;
        this.hw_ble_version=hw_ble_version;
        this.hw_software_version=hw_software_version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public Date getBindTime() {
        return bindTime;
    }

    public void setBindTime(Date bindTime) {
        this.bindTime = bindTime;
    }

    public String getBindTimeStr() {
        return bindTimeStr;
    }

    public void setBindTimeStr(String bindTimeStr) {
        this.bindTimeStr = bindTimeStr;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public Boolean getIsBatteryScale() {
        return isBatteryScale;
    }

    public void setIsBatteryScale(Boolean isBatteryScale) {
        this.isBatteryScale = isBatteryScale;
    }

    public String getHw_ble_version() {
        return hw_ble_version;
    }

    public void setHw_ble_version(String hw_ble_version) {
        this.hw_ble_version = hw_ble_version;
    }

    public String getHw_software_version() {
        return hw_software_version;
    }

    public void setHw_software_version(String hw_software_version) {
        this.hw_software_version = hw_software_version;
    }
}
