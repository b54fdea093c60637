/*
 * Holds eight nullable values for one wrist band: a user id, two version numbers, battery info,
 * two codes and a timestamp, plus a local id. Boxed types let an absent value stay null instead of
 * becoming zero. Gson maps JSON keys to fields through the @SerializedName annotations, and
 * WristBandInfoDao stores the same values in the WRIST_BAND_INFO table, with id as its primary
 * key.
 */
package com.torravel.health.domain.wrist;

import com.google.gson.annotations.SerializedName;

public class WristBandInfo{
    private Long id;
    @SerializedName("b_user_id")
    private Long b_user_id;
    @SerializedName("bleVersion")
    private Integer bleVersion;
    @SerializedName("firmwareVersion")
    private Integer firmwareVersion;
    @SerializedName("batteryInfo")
    private Integer batteryInfo;
    @SerializedName("companyCode")
    private Integer companyCode;
    @SerializedName("code")
    private Integer  code;
    @SerializedName("timestamp")
    private Long  timestamp;

    /**
     * Leaves every field null so Gson or the setters can fill them later.
     */
    public WristBandInfo() {
    }

    public WristBandInfo(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches table columns 0 to 7, and WristBandInfoDao.readEntity passes
     * cursor values by position. Reordering same-typed parameters, for example bleVersion and
     * firmwareVersion, would still compile but would silently swap their values.
     */
    public WristBandInfo(Long id, Long b_user_id, Integer bleVersion, Integer firmwareVersion,
                         Integer batteryInfo, Integer companyCode, Integer code, Long timestamp) {
        this.id = id;
        this.b_user_id = b_user_id;
        this.bleVersion = bleVersion;
        this.firmwareVersion = firmwareVersion;
        this.batteryInfo = batteryInfo;
        this.companyCode = companyCode;
        this.code = code;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getB_user_id() {
        return b_user_id;
    }

    public void setB_user_id(Long b_user_id) {
        this.b_user_id = b_user_id;
    }

    public Integer getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(Integer bleVersion) {
        this.bleVersion = bleVersion;
    }

    public Integer getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(Integer firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Integer getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(Integer batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public Integer getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(Integer companyCode) {
        this.companyCode = companyCode;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
