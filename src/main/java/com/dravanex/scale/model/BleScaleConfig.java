/*
 * A small Parcelable that holds a scale unit and a light interval, which default to 1 and 16 when
 * built with the no-argument constructor; the Parcel constructor reads the two ints in the order
 * writeToParcel writes them.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BleScaleConfig implements Parcelable {
    public static final Parcelable.Creator<BleScaleConfig> CREATOR = new Parcelable.Creator<BleScaleConfig>() {
        @Override
        public BleScaleConfig createFromParcel(Parcel source) {
            return new BleScaleConfig(source);
        }

        @Override
        public BleScaleConfig[] newArray(int size) {
            return new BleScaleConfig[size];
        }
    };
    private int scaleUnit;
    private int lightInterval;

    public BleScaleConfig() {
        this.scaleUnit = 1;
        this.lightInterval = 16;
    }

    /**
     * Reads scaleUnit, then lightInterval, matching writeToParcel; the no-argument defaults do not
     * apply on this path.
     */
    protected BleScaleConfig(Parcel in) {
        this.scaleUnit = in.readInt();
        this.lightInterval = in.readInt();
    }

    public int getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(int scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public int getLightInterval() {
        return lightInterval;
    }

    public void setLightInterval(int lightInterval) {
        this.lightInterval = lightInterval;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scaleUnit);
        dest.writeInt(this.lightInterval);
    }
}
