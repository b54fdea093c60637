/*
 * Parcelable result of one measurement: record id, device, weight, resistance, BMI, status, time
 * text, and lists of packages and body items. The nested lists are written with writeTypedList and
 * rebuilt with their own CREATORs, so PackageInfo2 and BodyItem have to stay Parcelable. Fields
 * are flattened in a fixed order that writing and reading share.
 */
package com.torravel.health.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MeasureResult implements Parcelable{

    /**
     * 记录id
     */
    public int recordId;
    public String deviceMac;
    /**
     * 状态，1为完成
     */
    public int status;
    /**
     * 设备名称
     */
    public String deviceName;
    /**
     * 体重
     */
    public float weight;
    /**
     * 阻抗
     */
    public float resistance;
    /**
     * 时间
     */
    public String timeText;
    /**
     * 细节介绍
     */
    public String remark;
    /**
     * 包裹列表
     */
    public List<PackageInfo2> packages;
    public String token;
    /**
     * bmi
     */
    public float bmi;
    /**
     * 版本
     */
    public int version;
    /**
     * 身体分项
     */
    public List<BodyItem> bodyItems;

    /**
     * Only status 1 counts as complete; any other value, including the default 0, does not.
     */
    public boolean isComplete(){
        return status==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. A new
        // field has to be added at the same position in both, or every later field is misread.
        dest.writeInt(this.recordId);
        dest.writeString(this.deviceMac);
        dest.writeInt(this.status);
        dest.writeString(this.deviceName);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.resistance);
        dest.writeString(this.timeText);
        dest.writeString(this.remark);
        dest.writeTypedList(this.packages);
        dest.writeString(this.token);
        dest.writeFloat(this.bmi);
        dest.writeInt(this.version);
        dest.writeTypedList(this.bodyItems);
    }

    public MeasureResult() {
    }

    protected MeasureResult(Parcel in) {
        this.recordId = in.readInt();
        this.deviceMac = in.readString();
        this.status = in.readInt();
        this.deviceName = in.readString();
        this.weight = in.readFloat();
        this.resistance = in.readFloat();
        this.timeText = in.readString();
        this.remark = in.readString();
        // A list written as null comes back as null from createTypedArrayList, not as an empty
        // list.
        this.packages = in.createTypedArrayList(PackageInfo2.CREATOR);
        this.token = in.readString();
        this.bmi = in.readFloat();
        this.version = in.readInt();
        this.bodyItems = in.createTypedArrayList(BodyItem.CREATOR);
    }

    /**
     * Recreates instances through the protected Parcel constructor and sizes arrays on request.
     */
    public static final Parcelable.Creator<MeasureResult> CREATOR = new Parcelable.Creator<MeasureResult>() {
        @Override
        public MeasureResult createFromParcel(Parcel source) {
            return new MeasureResult(source);
        }

        @Override
        public MeasureResult[] newArray(int size) {
            return new MeasureResult[size];
        }
    };
}
