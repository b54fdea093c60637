/*
 * Holds ten yes/no capability flags for a wrist device, covering device features and the sport
 * kinds it supports, and carries them across Android Parcels. Each setter stores one flag and
 * returns the same object, so a caller can fill the whole set in one chained expression.
 * writeToParcel and the Parcel constructor move the flags as one byte each in the same fixed
 * order. CREATOR connects that constructor to Android's Parcelable machinery. A freshly built
 * object has every flag false until a setter changes it.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristSupportFunctionData implements Parcelable {

    /**
     * 是否支持运动数据上传
     */
    private boolean isSupportSportDataUpload;

    /**
     * 是否支持运动使能
     */
    private boolean isSupportEnableSport;

    /**
     * 是否支持唯一绑定
     */
    private boolean isSupportUniqueBind;

    /**
     * 是否支持新 ota
     */
    private boolean isSupportNewOTA;

    /**
     * 是否支持骑行
     */
    private boolean isSupportRide;

    /**
     * 是否支持游泳
     */
    private boolean isSupportSwim;

    /**
     * 是否支持球类
     */
    private boolean isSupportBall;

    /**
     * 是否支持健身
     */
    private boolean isSupportFitness;

    /**
     * 是否支持步行
     */
    private boolean isSupportWalk;

    /**
     * 是否支持跑步
     */
    private boolean isSupportRunning;

    public boolean isSupportSportDataUpload() {
        return isSupportSportDataUpload;
    }

    /**
     * Returns this so flags can be set in a chain, e.g. new
     * WristSupportFunctionData().setSupportRide(true).setSupportSwim(true).
     */
    public WristSupportFunctionData setSupportSportDataUpload(boolean supportSportDataUpload) {
        isSupportSportDataUpload = supportSportDataUpload;
        return this;
    }

    public boolean isSupportEnableSport() {
        return isSupportEnableSport;
    }

    public WristSupportFunctionData setSupportEnableSport(boolean supportEnableSport) {
        isSupportEnableSport = supportEnableSport;
        return this;
    }

    public boolean isSupportUniqueBind() {
        return isSupportUniqueBind;
    }

    public WristSupportFunctionData setSupportUniqueBind(boolean supportUniqueBind) {
        isSupportUniqueBind = supportUniqueBind;
        return this;
    }

    public boolean isSupportNewOTA() {
        return isSupportNewOTA;
    }

    public WristSupportFunctionData setSupportNewOTA(boolean supportNewOTA) {
        isSupportNewOTA = supportNewOTA;
        return this;
    }

    public boolean isSupportRide() {
        return isSupportRide;
    }

    public WristSupportFunctionData setSupportRide(boolean supportRide) {
        isSupportRide = supportRide;
        return this;
    }

    public boolean isSupportSwim() {
        return isSupportSwim;
    }

    public WristSupportFunctionData setSupportSwim(boolean supportSwim) {
        isSupportSwim = supportSwim;
        return this;
    }

    public boolean isSupportBall() {
        return isSupportBall;
    }

    public WristSupportFunctionData setSupportBall(boolean supportBall) {
        isSupportBall = supportBall;
        return this;
    }

    public boolean isSupportFitness() {
        return isSupportFitness;
    }

    public WristSupportFunctionData setSupportFitness(boolean supportFitness) {
        isSupportFitness = supportFitness;
        return this;
    }

    public boolean isSupportWalk() {
        return isSupportWalk;
    }

    public WristSupportFunctionData setSupportWalk(boolean supportWalk) {
        isSupportWalk = supportWalk;
        return this;
    }

    public boolean isSupportRunning() {
        return isSupportRunning;
    }

    public WristSupportFunctionData setSupportRunning(boolean supportRunning) {
        isSupportRunning = supportRunning;
        return this;
    }

    /**
     * Leaves every flag false, so nothing counts as supported until a setter says otherwise.
     */
    public WristSupportFunctionData() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten bytes, one per flag, with 1 for true and 0 for false. The order here is the
     * layout the Parcel constructor reads back, so a new flag must be added at the same position
     * on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSupportSportDataUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportEnableSport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportUniqueBind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportNewOTA ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportRide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportSwim ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportBall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportFitness ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportWalk ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportRunning ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the ten bytes in the order writeToParcel wrote them and treats any nonzero byte as
     * true. If the two orders differ, values land in the wrong fields without any error.
     */
    protected WristSupportFunctionData(Parcel in) {
        this.isSupportSportDataUpload = in.readByte() != 0;
        this.isSupportEnableSport = in.readByte() != 0;
        this.isSupportUniqueBind = in.readByte() != 0;
        this.isSupportNewOTA = in.readByte() != 0;
        this.isSupportRide = in.readByte() != 0;
        this.isSupportSwim = in.readByte() != 0;
        this.isSupportBall = in.readByte() != 0;
        this.isSupportFitness = in.readByte() != 0;
        this.isSupportWalk = in.readByte() != 0;
        this.isSupportRunning = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild the object on the receiving side through the protected
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator<WristSupportFunctionData> CREATOR = new Parcelable.Creator<WristSupportFunctionData>() {
        @Override
        public WristSupportFunctionData createFromParcel(Parcel source) {
            return new WristSupportFunctionData(source);
        }

        @Override
        public WristSupportFunctionData[] newArray(int size) {
            return new WristSupportFunctionData[size];
        }
    };
}
