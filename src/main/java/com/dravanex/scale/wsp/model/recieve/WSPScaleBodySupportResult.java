/*
 * Holds eleven boolean flags named for body readings and scale capabilities, plus two integer
 * ratios, and carries them as a Parcelable. Values are set and read only through plain setters and
 * getters, with no checks. Every flag therefore starts false and both ratios start at 0 until set.
 * Serialisation writes all the flags first, each as a byte, then the two ints, and the Parcel
 * constructor reads them back in exactly that order.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

public class WSPScaleBodySupportResult implements Parcelable {
    /**
     * The fields are declared in the same order the parcel methods use, which makes adding or
     * removing a flag easy to check against writeToParcel and the Parcel constructor.
     */
    private boolean isSupportTime;
    private boolean isSupportMultiUser;
    private boolean isSupportBasalMetabolism;
    private boolean isSupportMuscle;
    private boolean isSupportMuscleMass;
    private boolean isSupportFatFreeMass;
    private boolean isSupportSoftLeanMass;
    private boolean isSupportWater;
    private boolean isSupportResistance;
    private boolean isSupportWeight;
    private boolean isSupportHeight;
    /**
     * Plain int with no unit or range enforced; it stays 0 if never set.
     */
    private int massRatio;
    /**
     * Handled the same way as massRatio: no check, default 0, written after all the flags.
     */
    private int heightRatio;

    public boolean isSupportTime() {
        return isSupportTime;
    }

    public void setSupportTime(boolean supportTime) {
        isSupportTime = supportTime;
    }

    public boolean isSupportMultiUser() {
        return isSupportMultiUser;
    }

    public void setSupportMultiUser(boolean supportMultiUser) {
        isSupportMultiUser = supportMultiUser;
    }

    public boolean isSupportBasalMetabolism() {
        return isSupportBasalMetabolism;
    }

    public void setSupportBasalMetabolism(boolean supportBasalMetabolism) {
        isSupportBasalMetabolism = supportBasalMetabolism;
    }

    public boolean isSupportMuscle() {
        return isSupportMuscle;
    }

    public void setSupportMuscle(boolean supportMuscle) {
        isSupportMuscle = supportMuscle;
    }

    public boolean isSupportFatFreeMass() {
        return isSupportFatFreeMass;
    }

    public void setSupportFatFreeMass(boolean supportFatFreeMass) {
        isSupportFatFreeMass = supportFatFreeMass;
    }

    public boolean isSupportSoftLeanMass() {
        return isSupportSoftLeanMass;
    }

    public void setSupportSoftLeanMass(boolean supportSoftLeanMass) {
        isSupportSoftLeanMass = supportSoftLeanMass;
    }

    public boolean isSupportWater() {
        return isSupportWater;
    }

    public void setSupportWater(boolean supportWater) {
        isSupportWater = supportWater;
    }

    public boolean isSupportResistance() {
        return isSupportResistance;
    }

    public void setSupportResistance(boolean supportResistance) {
        isSupportResistance = supportResistance;
    }

    public boolean isSupportWeight() {
        return isSupportWeight;
    }

    public void setSupportWeight(boolean supportWeight) {
        isSupportWeight = supportWeight;
    }

    public boolean isSupportHeight() {
        return isSupportHeight;
    }

    public void setSupportHeight(boolean supportHeight) {
        isSupportHeight = supportHeight;
    }

    public int getMassRatio() {
        return massRatio;
    }

    public void setMassRatio(int massRatio) {
        this.massRatio = massRatio;
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * These accessors sit last in the class, but muscle mass is the fifth flag in both parcel
     * methods, right after muscle.
     */
    public boolean isSupportMuscleMass() {
        return isSupportMuscleMass;
    }

    public void setSupportMuscleMass(boolean supportMuscleMass) {
        isSupportMuscleMass = supportMuscleMass;
    }

    /**
     * Leaves every flag false and both ratios at 0; callers fill in the fields through the
     * setters.
     */
    public WSPScaleBodySupportResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eleven flags go out as 1 or 0 bytes in declaration order, from time to height,
        // followed by massRatio and heightRatio as ints. The reading constructor must consume the
        // same thirteen values in the same order, or every later field shifts.
        dest.writeByte(this.isSupportTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportMultiUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportBasalMetabolism ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportMuscle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportMuscleMass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportFatFreeMass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportSoftLeanMass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportWater ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportResistance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportWeight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSupportHeight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.massRatio);
        dest.writeInt(this.heightRatio);
    }

    protected WSPScaleBodySupportResult(Parcel in) {
        // Any non-zero byte reads as true, so a flag written as 1 comes back true and one written
        // as 0 comes back false.
        this.isSupportTime = in.readByte() != 0;
        this.isSupportMultiUser = in.readByte() != 0;
        this.isSupportBasalMetabolism = in.readByte() != 0;
        this.isSupportMuscle = in.readByte() != 0;
        this.isSupportMuscleMass = in.readByte() != 0;
        this.isSupportFatFreeMass = in.readByte() != 0;
        this.isSupportSoftLeanMass = in.readByte() != 0;
        this.isSupportWater = in.readByte() != 0;
        this.isSupportResistance = in.readByte() != 0;
        this.isSupportWeight = in.readByte() != 0;
        this.isSupportHeight = in.readByte() != 0;
        // The two ints follow the eleven flag bytes; reading them any earlier would return flag
        // values as ratios.
        this.massRatio = in.readInt();
        this.heightRatio = in.readInt();
    }

    /**
     * Android uses this to rebuild an instance from a parcel and to size arrays of these results.
     */
    public static final Parcelable.Creator<WSPScaleBodySupportResult> CREATOR = new Parcelable.Creator<WSPScaleBodySupportResult>() {
        @Override
        public WSPScaleBodySupportResult createFromParcel(Parcel source) {
            return new WSPScaleBodySupportResult(source);
        }

        @Override
        public WSPScaleBodySupportResult[] newArray(int size) {
            return new WSPScaleBodySupportResult[size];
        }
    };
}
