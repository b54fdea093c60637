/*
 * Describes a bound measuring device and turns it into display names, request parameters and
 * Parcel data. The display name comes from the alias, then the attached device info, then a
 * scaleType code. toParams maps fields onto request keys. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because Parcel values are read back by position.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.string.StringUtils;

import java.util.Date;

public class TorraVelDeviceModel implements Parcelable {
    public TorraVelDeviceModel() {
    }

    /**
     * This is boxed so that readValue can restore it exactly as it was written, including null.
     */
    public Boolean isBindFlag = true;
    public DeviceInfoModel deviceInfo;
    public String bleVersion;//硬件信息
    public String softwareVersion;


    public String alias;
    public String mac;
    public String internalModel;
    public Date bindTime;
    public String scaleName;
    public Integer scaleType;
    public int deviceType;
    public boolean isBatteryScale;
    public int uploadStatus;//设备秤重同步至UC服务状态
    public String bindTimeStr;
    public String bindLink;//绑定连接

    /**
     * An empty alias falls back to getShortName.
     */
    public String getShowName() {
        if (StringUtils.isEmpty(alias)) {
            return getShortName();
        } else {
            return alias;
        }
    }

    /**
     * deviceInfo wins over scaleType. A null scaleType, or a code outside 0 to 7, returns the
     * generic name. For example, scaleType 3 with no deviceInfo returns the fourth fixed name.
     */
    public String getShortName() {
        if (deviceInfo != null) {
            return deviceInfo.showName;
        }
        if (scaleType == null) {
            return "Scale";
        }
        switch (scaleType) {
            case 0:
                return "CS20A";
            case 1:
                return "CS10C";
            case 2:
                return "CS10";
            case 3:
                return "CS30A";
            case 4:
                return "CS20E";
            case 5:
                return "CS20F";
            case 6:
                return "CS20G";
            case 7:
                return "CS30C";
            default:
                return "Scale";
        }
    }


    public AjaxParams toParams() {
        AjaxParams params = new AjaxParams();
        params.put("mac", mac);
        // The alias is sent under the key demo.
        params.put("demo", alias);
        params.put("internal_model", internalModel);
        // When scaleType is null, scale_type is left out entirely.
        if (scaleType != null) {
            params.put("scale_type", scaleType.intValue());
        }
        params.put("scale_name", scaleName);
        params.put("device_type", deviceType);
        params.put("bind_link", bindLink);
        params.put("hw_ble_version", bleVersion);
        params.put("hw_software_version", softwareVersion);
        return params;
    }

    /**
     * This parses bindTimeStr rather than the bindTime field, so it can disagree with
     * getDateString, which formats bindTime.
     */
    public Date getBindTime() {
        return DateUtils.stringToDate("yyyy-MM-dd HH:mm:ss", bindTimeStr);
    }

    /**
     * An unset bindTime gives an empty string, not null.
     */
    public String getDateString() {
        if (bindTime != null) {
            return DateUtils.dateToString(bindTime, "yyyy-MM-dd HH:mm:ss");
        } else {
            return "";
        }
    }

    public String getLogo() {
        if (deviceInfo != null) {
            return deviceInfo.logo;
        }
        return "";
    }

    public String getLogoLink() {
        if (deviceInfo != null) {
            return deviceInfo.logoLink;
        }
        return "";
    }

    public boolean isScaleNameUnknown() {
        return scaleName.equals("UNKNOW");
    }

    public boolean isWristband() {
        return deviceType == 1;
    }

    /**
     * Types 0 and 2 both count as scales: isBleScale and isWifiScale split them, and type 1 is a
     * wristband.
     */
    public boolean isScale() {
        return deviceType == 0 || deviceType == 2;
    }

    public boolean isInternalModelUnknown() {
        return scaleName.equals("QN-Scale") && internalModel.equals("0000");
    }

    public boolean isWifiScale() {
        return deviceType == 2;
    }

    public boolean isBleScale() {
        return deviceType == 0;
    }

    /**
     * *****************************以下内容是Parcelable**********************************************
     */


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.internalModel);
        // A null bindTime is written as -1, and the constructor turns -1 back into null.
        dest.writeLong(this.bindTime != null ? this.bindTime.getTime() : -1);
        dest.writeString(this.scaleName);
        // writeValue keeps null for a boxed Integer, which writeInt could not do.
        dest.writeValue(this.scaleType);
        dest.writeString(this.alias);
        dest.writeInt(this.deviceType);
        dest.writeString(this.bindTimeStr);
        dest.writeInt(this.uploadStatus);
        // The boolean is stored as byte 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.isBatteryScale ? (byte) 1 : (byte) 0);
        dest.writeValue(this.isBindFlag);
        // deviceInfo is nested as its own Parcelable and read back with DeviceInfoModel's class
        // loader.
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeString(this.bleVersion);
        dest.writeString(this.softwareVersion);
    }

    /**
     * Fields are read in the exact order writeToParcel writes them. A new field has to go into
     * both methods at the same position, or every later value is read into the wrong field.
     */
    protected TorraVelDeviceModel(Parcel in) {
        this.mac = in.readString();
        this.internalModel = in.readString();
        long tmpBindTime = in.readLong();
        this.bindTime = tmpBindTime == -1 ? null : new Date(tmpBindTime);
        this.scaleName = in.readString();
        this.scaleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.alias = in.readString();
        this.deviceType = in.readInt();
        this.bindTimeStr = in.readString();
        this.uploadStatus = in.readInt();
        this.isBatteryScale = in.readByte() != 0;
        this.isBindFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfoModel.class.getClassLoader());
        this.bleVersion = in.readString();
        this.softwareVersion = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<TorraVelDeviceModel> CREATOR = new Creator<TorraVelDeviceModel>() {
        public TorraVelDeviceModel createFromParcel(Parcel source) {
            return new TorraVelDeviceModel(source);
        }

        public TorraVelDeviceModel[] newArray(int size) {
            return new TorraVelDeviceModel[size];
        }
    };
}
