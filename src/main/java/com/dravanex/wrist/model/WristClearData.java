/*
 * Selects which groups of band settings to reset and turns the choice into an eleven-byte clear
 * command. Each boolean maps to one fixed byte position, 0xaa to clear and 0x55 to keep, so the
 * position, not a field name, tells the band what to reset. A new instance clears nothing, since
 * all flags start false and the command is then eleven 0x55 bytes. The same eleven flags go
 * through the Parcel in the same order as the command.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristClearData implements Parcelable {
    /**
     * The order in which these flags are declared matches the byte order in getClearSetCmd and in
     * both parcel methods.
     */
    private boolean isClearAlarm;
    private boolean isClearGoal;
    private boolean isClearUnit;
    private boolean isClearSedentary;
    private boolean isClearLost;
    private boolean isClearHeadset;
    private boolean isClearHeartset;
    private boolean isClearRecognition;
    private boolean isClearScreenDisplay;
    private boolean isClearBindSet;
    private boolean isClearFlash;

    public WristClearData() {
    }

    /**
     * Builds the command from the current flags in this order: alarm, goal, unit, sedentary, lost,
     * headset, heartset, recognition, screen display, bind set, flash. Example: only alarm and
     * flash set gives aa 55 55 55 55 55 55 55 55 55 aa. Reordering or inserting a line shifts
     * every later setting to a different byte.
     */
    public ArrayList<Byte> getClearSetCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        // 0xaa is above 127, so the cast gives a negative Java byte with the same bit pattern.
        cmd.add((byte) (isClearAlarm ? 0xaa : 0x55));
        cmd.add((byte) (isClearGoal ? 0xaa : 0x55));
        cmd.add((byte) (isClearUnit ? 0xaa : 0x55));
        cmd.add((byte) (isClearSedentary ? 0xaa : 0x55));
        cmd.add((byte) (isClearLost ? 0xaa : 0x55));
        cmd.add((byte) (isClearHeadset ? 0xaa : 0x55));
        cmd.add((byte) (isClearHeartset ? 0xaa : 0x55));
        cmd.add((byte) (isClearRecognition ? 0xaa : 0x55));
        cmd.add((byte) (isClearScreenDisplay ? 0xaa : 0x55));
        cmd.add((byte) (isClearBindSet ? 0xaa : 0x55));
        cmd.add((byte) (isClearFlash ? 0xaa : 0x55));
        return cmd;
    }


    public boolean isClearAlarm() {
        return isClearAlarm;
    }

    public void setClearAlarm(boolean clearAlarm) {
        isClearAlarm = clearAlarm;
    }

    public boolean isClearGoal() {
        return isClearGoal;
    }

    public void setClearGoal(boolean clearGoal) {
        isClearGoal = clearGoal;
    }

    public boolean isClearUnit() {
        return isClearUnit;
    }

    public void setClearUnit(boolean clearUnit) {
        isClearUnit = clearUnit;
    }

    public boolean isClearSedentary() {
        return isClearSedentary;
    }

    public void setClearSedentary(boolean clearSedentary) {
        isClearSedentary = clearSedentary;
    }

    public boolean isClearLost() {
        return isClearLost;
    }

    public void setClearLost(boolean clearLost) {
        isClearLost = clearLost;
    }

    public boolean isClearHeadset() {
        return isClearHeadset;
    }

    public void setClearHeadset(boolean clearHeadset) {
        isClearHeadset = clearHeadset;
    }

    public boolean isClearRecognition() {
        return isClearRecognition;
    }

    public void setClearRecognition(boolean clearRecognition) {
        isClearRecognition = clearRecognition;
    }

    public boolean isClearScreenDisplay() {
        return isClearScreenDisplay;
    }

    public void setClearScreenDisplay(boolean clearScreenDisplay) {
        isClearScreenDisplay = clearScreenDisplay;
    }

    public boolean isClearBindSet() {
        return isClearBindSet;
    }

    public void setClearBindSet(boolean clearBindSet) {
        isClearBindSet = clearBindSet;
    }

    public boolean isClearFlash() {
        return isClearFlash;
    }

    public void setClearFlash(boolean clearFlash) {
        isClearFlash = clearFlash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte per flag, 1 for true and 0 for false, in the command's order; the Parcel
        // constructor must read them back in exactly this sequence.
        dest.writeByte(this.isClearAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearGoal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearUnit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearSedentary ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearLost ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearHeadset ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearHeartset ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearRecognition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearScreenDisplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearBindSet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClearFlash ? (byte) 1 : (byte) 0);
    }

    /**
     * Heartset is the seventh flag in the command and the parcel, though its accessors sit here
     * after writeToParcel.
     */
    public boolean isClearHeartset() {
        return isClearHeartset;
    }

    public void setClearHeartset(boolean clearHeartset) {
        isClearHeartset = clearHeartset;
    }

    /**
     * Reads the eleven flags in the order writeToParcel wrote them; any byte other than 0 counts
     * as true.
     */
    protected WristClearData(Parcel in) {
        this.isClearAlarm = in.readByte() != 0;
        this.isClearGoal = in.readByte() != 0;
        this.isClearUnit = in.readByte() != 0;
        this.isClearSedentary = in.readByte() != 0;
        this.isClearLost = in.readByte() != 0;
        this.isClearHeadset = in.readByte() != 0;
        this.isClearHeartset = in.readByte() != 0;
        this.isClearRecognition = in.readByte() != 0;
        this.isClearScreenDisplay = in.readByte() != 0;
        this.isClearBindSet = in.readByte() != 0;
        this.isClearFlash = in.readByte() != 0;
    }

    public static final Creator<WristClearData> CREATOR = new Creator<WristClearData>() {
        @Override
        public WristClearData createFromParcel(Parcel source) {
            return new WristClearData(source);
        }

        @Override
        public WristClearData[] newArray(int size) {
            return new WristClearData[size];
        }
    };
}
