/*
 * Describes a measuring scale, turns it into request parameters, and passes it between Android
 * components as a Parcelable. The display name comes from demo when set, else from the attached
 * ProductFeatures, else from a fixed table keyed by scaleType. writeToParcel and the Parcel
 * constructor must keep the same field order, because fields are read back purely by position.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.format.text.StringUtils;

import java.util.Date;

/**
 * Device for measuring.
 */
public class DeviceInfo implements Parcelable {

    public boolean flagged;

    /**
     * Device MAC address.
     */
    public String mac;

    /**
     * Internal model name.
     */
    public String internalModel;

    public Date measureTime;

    /**
     * 电子秤的名称
     */
    public String scaleName;

    public String scaleCode;

    public int sortOrder;

    /**
     * 电子秤的类型
     */
    public Integer scaleType;

    public Boolean visible = true;

    public ProductFeatures model;

    /**
     * 秤的展示名称
     */
    public String demo;

    /**
     * 设备类型
     */
    public int deviceType;

    public String bindLink;


    /**
     * @return 设备对应的型号名字
     */
    public String getModelName() {
        return StringUtils.isBlank(demo)
                ? getDefaultModel()
                : demo;
    }

    /**
     * A non-null model always wins and supplies its language field. With no model, a null
     * scaleType gives one fallback name, codes 0 to 7 map to fixed model strings, and any other
     * code gives a second fallback string.
     */
    public String getDefaultModel() {
        if (this.model != null) {
            return model.language;
        } else if (scaleType == null) {
            return "Yolanda";
        } else {
            switch (scaleType) {
                case 1:
                    return "CS10C";
                case 0:
                    return "CS20A";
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
                    return "yolanda";
            }
        }
    }

    /**
     * Every listed field is put even when it is null, except scale_type, which is left out when
     * scaleType is null. measureTime, scaleCode, sortOrder, flagged, visible and model are never
     * sent.
     */
    public RequestParams toParams() {
        RequestParams params = new RequestParams();
        params.put("mac", mac);
        params.put("demo", demo);
        params.put("internal_model", internalModel);
        if (scaleType != null) {
            params.put("scale_type", scaleType);
        }
        params.put("scale_name", scaleName);
        params.put("device_type", deviceType);
        params.put("bind_link", bindLink);
        return params;
    }
    /**
     * 获取品牌
     */
    public String getScaleBrand() {
        // Returns the vendor of the attached features, or an empty string when no features are
        // attached.
        if (model != null) {
            return model.vendor;

        }
        return "";
    }
    /**
     * The three isType checks compare deviceType with 1, 2 and 0, so any other value makes all
     * three false.
     */
    public boolean isTypeOne() {
        return deviceType == 1;
    }

    public boolean isTypeTwo() {
        return deviceType == 2;
    }
    public boolean isTypeZero() {
        return deviceType == 0;
    }
    public DeviceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.internalModel);
        // A null measureTime is written as -1 and read back as null.
        dest.writeLong(this.measureTime != null ? this.measureTime.getTime() : -1);
        dest.writeString(this.scaleName);
        // writeValue keeps a null boxed Integer as null, which writeInt could not do.
        dest.writeValue(this.scaleType);
        dest.writeString(this.demo);
        dest.writeInt(this.deviceType);
        dest.writeString(this.scaleCode);
        dest.writeInt(this.sortOrder);
        dest.writeByte(flagged ? (byte) 1 : (byte) 0);
        // visible may be null here; readValue then returns null rather than the field's default of
        // true.
        dest.writeValue(this.visible);
        dest.writeParcelable(this.model, flags);
        dest.writeString(this.bindLink);
    }

    protected DeviceInfo(Parcel in) {
        this.mac = in.readString();
        this.internalModel = in.readString();
        long tmpMeasureTime = in.readLong();
        this.measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        this.scaleName = in.readString();
        this.scaleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.demo = in.readString();
        this.deviceType = in.readInt();
        this.scaleCode = in.readString();
        this.sortOrder = in.readInt();
        this.flagged = in.readByte() != 0;
        this.visible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // model is read back with the ProductFeatures class loader, so the attached features must
        // themselves be Parcelable.
        this.model = (ProductFeatures) in.readParcelable(ProductFeatures.class.getClassLoader());
        this.bindLink = in.readString();
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
