/*
 * Holds the band's display units and encodes them as the payload for the unit-setting command.
 * There are six values: weight unit, language, clock format and three fixed values. unknownUnit,
 * secUnknownUnit and constantUnit start at 1, 1 and 75 and have getters but no setters. getUnitCmd
 * and writeToParcel use the same six-field order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristUnit implements Parcelable {

    //体重单位：0x01-kg；0x02-lb；0x03-斤（J）；0x04-JN
    private int weightUnit;
    /**
     * These initialisers apply to the no-argument constructor too, so a fresh instance sends 1, 1
     * and 75 as the second to fourth payload bytes.
     */
    private int unknownUnit = 1;
    private int secUnknownUnit = 1;
    private int constantUnit = 75;
    //0x01中文；0x02英文
    private int languageUnit;
    //0x01 24小时制；0x02 12小时制
    private int timeUnit;

    /**
     * weightUnit, languageUnit and timeUnit default to 0, which is outside the codes listed above,
     * until their setters are called.
     */
    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public int getLanguageUnit() {
        return languageUnit;
    }

    public void setLanguageUnit(int languageUnit) {
        this.languageUnit = languageUnit;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.weightUnit);
        dest.writeInt(this.unknownUnit);
        dest.writeInt(this.secUnknownUnit);
        dest.writeInt(this.constantUnit);
        dest.writeInt(this.languageUnit);
        dest.writeInt(this.timeUnit);
    }

    public WristUnit() {
    }

    /**
     * Reading the fixed fields back from the Parcel is the only way they get values other than
     * their initialisers.
     */
    protected WristUnit(Parcel in) {
        this.weightUnit = in.readInt();
        this.unknownUnit = in.readInt();
        this.secUnknownUnit = in.readInt();
        this.constantUnit = in.readInt();
        this.languageUnit = in.readInt();
        this.timeUnit = in.readInt();
    }

    public static final Creator<WristUnit> CREATOR = new Creator<WristUnit>() {
        @Override
        public WristUnit createFromParcel(Parcel source) {
            return new WristUnit(source);
        }

        @Override
        public WristUnit[] newArray(int size) {
            return new WristUnit[size];
        }
    };

    public int getUnknownUnit() {
        return unknownUnit;
    }

    public int getSecUnknownUnit() {
        return secUnknownUnit;
    }

    public int getConstantUnit() {
        return constantUnit;
    }

    @Override
    public String toString() {
        return "WristUnit{" +
                "weightUnit=" + weightUnit +
                ", unknownUnit=" + unknownUnit +
                ", secUnknownUnit=" + secUnknownUnit +
                ", constantUnit=" + constantUnit +
                ", languageUnit=" + languageUnit +
                ", timeUnit=" + timeUnit +
                '}';
    }

    /**
     * Returns six bytes in field order: weightUnit, unknownUnit, secUnknownUnit, constantUnit,
     * languageUnit, timeUnit. Each is cast to a byte, keeping its low 8 bits. For kg, Chinese and
     * 24-hour time the list is 1, 1, 1, 75, 1, 1.
     */
    public ArrayList<Byte> getUnitCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        cmd.add((byte) weightUnit);
        cmd.add((byte) unknownUnit);
        cmd.add((byte) secUnknownUnit);
        cmd.add((byte) constantUnit);
        cmd.add((byte) languageUnit);
        cmd.add((byte) timeUnit);
        return cmd;
    }
}
