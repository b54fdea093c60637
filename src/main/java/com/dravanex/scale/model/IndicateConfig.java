/*
 * Holds on/off switches for what the scale shows or does: user name, BMI, bone, fat, muscle,
 * water, heart rate, weather, weight extension and the prompt sound. Each switch starts as true
 * and is turned off by setting it to false. BleUser carries one of these, and it travels through a
 * parcel as one byte per flag. The write and read sides must list the flags in the same order.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可以根据需要关闭的数据相关的属性<br>
 * 以下所有属性默认开启，如需关闭，设为false
 */
public class IndicateConfig implements Parcelable {

    /**
     * 是否显示用户名
     */
    private boolean showUserName = true;
    /**
     * 指示灯是否显示bmi
     */
    private boolean showBmi = true;
    /**
     * 指示灯是否显示骨量
     */
    private boolean showBone = true;
    /**
     * 指示灯是否显示脂肪率
     */
    private boolean showFat = true;
    /**
     * 指示灯是否显示肌肉率
     */
    private boolean showMuscle = true;
    /**
     * 指示灯是否显示含水率
     */
    private boolean showWater = true;
    /**
     * 指示灯是否显示心率指标
     */
    private boolean showHeartRate = true;
    /**
     * 指示灯是否显示天气
     */
    private boolean showWeather = true;
    /**
     * 体重扩展
     */
    private boolean weightExtend = true;
    /**
     * 是否开启提示音
     */
    private boolean sound = true;


    /**
     * Keeps the field initializers, so a new config has all ten switches turned on.
     */
    public IndicateConfig() {
    }

    /**
     * Reads the ten flags in exactly the order writeToParcel writes them. Any non-zero byte
     * becomes true, and a reordering on either side would swap settings silently rather than fail.
     */
    protected IndicateConfig(Parcel in) {
        showUserName = in.readByte() != 0;
        showBmi = in.readByte() != 0;
        showBone = in.readByte() != 0;
        showFat = in.readByte() != 0;
        showMuscle = in.readByte() != 0;
        showWater = in.readByte() != 0;
        showHeartRate = in.readByte() != 0;
        showWeather = in.readByte() != 0;
        weightExtend = in.readByte() != 0;
        sound = in.readByte() != 0;
    }

    public boolean isShowBone() {
        return showBone;
    }

    public void setShowBone(boolean showBone) {
        this.showBone = showBone;
    }

    public boolean isShowMuscle() {
        return showMuscle;
    }

    public void setShowMuscle(boolean showMuscle) {
        this.showMuscle = showMuscle;
    }

    public boolean isShowWater() {
        return showWater;
    }

    public void setShowWater(boolean showWater) {
        this.showWater = showWater;
    }

    public boolean isShowUserName() {
        return showUserName;
    }

    public void setShowUserName(boolean showUserName) {
        this.showUserName = showUserName;
    }

    public boolean isShowBmi() {
        return showBmi;
    }

    public void setShowBmi(boolean showBmi) {
        this.showBmi = showBmi;
    }

    public boolean isShowFat() {
        return showFat;
    }

    public void setShowFat(boolean showFat) {
        this.showFat = showFat;
    }

    public boolean isShowHeartRate() {
        return showHeartRate;
    }

    public void setShowHeartRate(boolean showHeartRate) {
        this.showHeartRate = showHeartRate;
    }

    public boolean isShowWeather() {
        return showWeather;
    }

    public void setShowWeather(boolean showWeather) {
        this.showWeather = showWeather;
    }

    public boolean isWeightExtend() {
        return weightExtend;
    }

    public void setWeightExtend(boolean weightExtend) {
        this.weightExtend = weightExtend;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    /**
     * Lists every flag, which makes a config visible when BleUser's own toString logs it.
     */
    @Override
    public String toString() {
        return "IndicateConfig{" +
                "showUserName=" + showUserName +
                ", showBmi=" + showBmi +
                ", showBone=" + showBone +
                ", showFat=" + showFat +
                ", showMuscle=" + showMuscle +
                ", showWater=" + showWater +
                ", showHeartRate=" + showHeartRate +
                ", showWeather=" + showWeather +
                ", weightExtend=" + weightExtend +
                ", sound=" + sound +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each flag as a single byte, 1 for true and 0 for false. Adding a flag means adding it
     * at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.showUserName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showBmi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showBone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showFat ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMuscle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showWater ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showHeartRate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showWeather ? (byte) 1 : (byte) 0);
        dest.writeByte(this.weightExtend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sound ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets a parcel holding an IndicateConfig, such as the one nested in BleUser, be turned back
     * into an object.
     */
    public static final Creator<IndicateConfig> CREATOR = new Creator<IndicateConfig>() {
        @Override
        public IndicateConfig createFromParcel(Parcel in) {
            return new IndicateConfig(in);
        }

        @Override
        public IndicateConfig[] newArray(int size) {
            return new IndicateConfig[size];
        }
    };
}
