/*
 * Models the band's per-feature switches and the user profile, and packs them into the byte
 * payload for the settings command. Callers fill the fields through setters. getSectionCmd then
 * turns the four booleans into the flag codes listed in the field comment, followed by age,
 * gender, height, weight, step goal, three unit bytes and two trailing bytes. The same fields also
 * travel by Parcel, written and read in one fixed order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.wrist.utils.ConvertUtils;

import java.util.ArrayList;

/**
 * 手环各项状态
 */
public class WristSectionState implements Parcelable {

    //byte[0]0xAA 关闭自动识别心率  0x88 开启自动识别心率
    //byte[1]0xAA 开启仰头识别手环    0x55 关闭仰头识别手环
    //byte[2]0xAA 开启防丢提醒       0x55 关闭防丢提醒
    //byte[3]0x00 关闭防丢功能       0x01 未连接提醒  0x02 连接和未连接都提醒
    private boolean enableAutoHeart;
    private boolean enableRecognition;
    private boolean enableFind;
    private boolean enableLost;
    private int age;
    private int gender;
    private int height;
    private double weight;
    private int sportGoal;
    private int weightUnit;
    private int languageUnit;
    private int timeUnit;
    /**
     * unknown and secUnknown have no setters here, so they stay 0 unless restored from a Parcel;
     * getSectionCmd sends them as its last two bytes.
     */
    private int unknown;
    private int secUnknown;

    public boolean isEnableAutoHeart() {
        return enableAutoHeart;
    }

    public void setEnableAutoHeart(boolean enableAutoHeart) {
        this.enableAutoHeart = enableAutoHeart;
    }

    public boolean isEnableRecognition() {
        return enableRecognition;
    }

    public void setEnableRecognition(boolean enableRecognition) {
        this.enableRecognition = enableRecognition;
    }

    public boolean isEnableFind() {
        return enableFind;
    }

    public void setEnableFind(boolean enableFind) {
        this.enableFind = enableFind;
    }

    public boolean isEnableLost() {
        return enableLost;
    }

    public void setEnableLost(boolean enableLost) {
        this.enableLost = enableLost;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getSportGoal() {
        return sportGoal;
    }

    public void setSportGoal(int sportGoal) {
        this.sportGoal = sportGoal;
    }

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

    /**
     * Builds a new 18-byte list on each call: four flag bytes, age, gender, height, two weight
     * bytes, four goal bytes, then weightUnit, languageUnit, timeUnit, unknown and secUnknown.
     */
    public ArrayList<Byte> getSectionCmd() {
        ArrayList<Byte> cmd = new ArrayList<>();
        // Each flag starts at its off code and takes the on code only when its boolean is true, so
        // a fresh instance sends 0xAA, 0x55, 0x55, 0x00.
        int heart = 0x00AA;
        if (enableAutoHeart) {
            heart = 0x0088;
        }
        int recognition = 0x0055;
        if (enableRecognition) {
            recognition = 0x00AA;
        }
        int seat = 0x0055;
        if (enableFind) {
            seat = 0x00AA;
        }
        // enableLost chooses only between 0x00 and 0x02; the 0x01 code from the field comment is
        // never produced here.
        int find = 0x0000;
        if (enableLost) {
            find = 0x0002;
        }

        cmd.add((byte) heart);
        cmd.add((byte) recognition);
        cmd.add((byte) seat);
        cmd.add((byte) find);
        // The narrowing casts keep only the low 8 bits, so age, height and the unit values must
        // fit in 0 to 255; a height of 300 would go out as 44.
        cmd.add((byte) (age));
        // Gender 0 is sent as 1, and every other value is sent as 0.
        cmd.add((byte) (gender == 0 ? 1 : 0));
        cmd.add((byte) (height));
        // Weight is multiplied by ten and truncated, so 65.57 becomes 655. The two returned bytes
        // are then appended in reverse array order, index 1 before index 0.
        byte[] weight1 = ConvertUtils.int2Bytes((int) (weight * 10), 2);
        cmd.add(weight1[1]);
        cmd.add(weight1[0]);
        // The four goal bytes are likewise appended from the last array index down to the first.
        byte[] target = ConvertUtils.int2Bytes(sportGoal, 4);
        cmd.add(target[3]);
        cmd.add(target[2]);
        cmd.add(target[1]);
        cmd.add(target[0]);
        cmd.add((byte) weightUnit);
        cmd.add((byte) languageUnit);
        cmd.add((byte) timeUnit);
        cmd.add((byte) unknown);
        cmd.add((byte) secUnknown);

        return cmd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as single bytes (1 or 0), and the constructor reads any non-zero
        // byte back as true. The remaining order must match the constructor field for field.
        dest.writeByte(this.enableAutoHeart ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableRecognition ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableFind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableLost ? (byte) 1 : (byte) 0);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeInt(this.height);
        dest.writeDouble(this.weight);
        dest.writeInt(this.sportGoal);
        dest.writeInt(this.weightUnit);
        dest.writeInt(this.languageUnit);
        dest.writeInt(this.timeUnit);
        dest.writeInt(this.unknown);
        dest.writeInt(this.secUnknown);
    }

    public WristSectionState() {
    }

    protected WristSectionState(Parcel in) {
        this.enableAutoHeart = in.readByte() != 0;
        this.enableRecognition = in.readByte() != 0;
        this.enableFind = in.readByte() != 0;
        this.enableLost = in.readByte() != 0;
        this.age = in.readInt();
        this.gender = in.readInt();
        this.height = in.readInt();
        this.weight = in.readDouble();
        this.sportGoal = in.readInt();
        this.weightUnit = in.readInt();
        this.languageUnit = in.readInt();
        this.timeUnit = in.readInt();
        this.unknown = in.readInt();
        this.secUnknown = in.readInt();
    }

    public static final Creator<WristSectionState> CREATOR = new Creator<WristSectionState>() {
        @Override
        public WristSectionState createFromParcel(Parcel source) {
            return new WristSectionState(source);
        }

        @Override
        public WristSectionState[] newArray(int size) {
            return new WristSectionState[size];
        }
    };
}
