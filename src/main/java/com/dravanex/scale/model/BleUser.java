/*
 * Holds one scale user's profile (height, birthday, gender, ids, body targets, clothes weight,
 * scale-side slot and key, algorithm and activity settings) and carries it across Android process
 * or component boundaries as a Parcelable. writeToParcel and the Parcel constructor must read and
 * write the same fields in the same order, including the nested IndicateConfig. calcAge turns the
 * birthday into an age clamped to 3..80, and getDataByAge goes the other way, building a date that
 * is a given number of years before now. Both use the device's current clock and default Calendar.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.utils.QNLogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * BLE用户信息
 */
public class BleUser implements Parcelable {

    /**
     * 身高
     */
    private int height;
    /**
     * 出生日期
     */
    private Date birthday;
    /**
     * 性别
     */
    private int gender;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 秤识别用户的ID
     */
    private String scaleUserId;

    /**
     * 脂肪率
     */
    private double fat;

    /**
     * BMI
     */
    private double bmi;

    /**
     * 设置穿衣服的重量，自动在称量是减去该重量的数据
     */
    private double clothesWeight;

    /**
     * 是否需要同步用户信息到秤端
     */
    private boolean needSyncUserInfo = true;

    /**
     * 是否是访客模式
     */
    private boolean visitorMode = false;

    /**
     * 称内部的userIndex，未设置时为-1
     */
    private int userIndex = -1;

    /**
     * 用户密钥，未设置时为-1
     */
    private int userKey = -1;

    /**
     * 设置的体脂算法
     */
    private int algorithm;

    // 活动水平
    private int sportLevel;

    /**
     * 运动员类型，默认为0
     */
    private int athleteType;

    /**
     * Has no default, so it is null until set; writeParcelable and readParcelable carry a null
     * through the parcel as null.
     */
    private IndicateConfig indicateConfig;

    /**
     * Leaves every field at its declared default: userIndex and userKey -1, needSyncUserInfo true,
     * visitorMode false, the numbers 0 and the references null.
     */
    public BleUser() {
    }

    /**
     * Rebuilds a user from a parcel produced by writeToParcel; each read must match the type and
     * position of the matching write, or every later field is read from the wrong bytes.
     */
    protected BleUser(Parcel in) {
        height = in.readInt();
        long tmpBirthday = in.readLong();
        // -1 is the value writeToParcel writes for a missing birthday, so it is turned back into
        // null here.
        birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        gender = in.readInt();
        userId = in.readString();
        scaleUserId = in.readString();
        fat = in.readDouble();
        bmi = in.readDouble();
        clothesWeight = in.readDouble();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        needSyncUserInfo = in.readByte() != 0;
        visitorMode = in.readByte() != 0;
        userIndex = in.readInt();
        userKey = in.readInt();
        algorithm = in.readInt();
        sportLevel = in.readInt();
        athleteType = in.readInt();
        // The IndicateConfig class loader is passed so its CREATOR can be found when the parcel is
        // unmarshalled.
        indicateConfig = in.readParcelable(IndicateConfig.class.getClassLoader());
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public int getHeight() {
        return height;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public boolean isNeedSyncUserInfo() {
        return needSyncUserInfo;
    }

    public void setNeedSyncUserInfo(boolean needSyncUserInfo) {
        this.needSyncUserInfo = needSyncUserInfo;
    }

    /**
     * @return 指示灯配置
     */
    public IndicateConfig getIndicateConfig() {
        return indicateConfig;
    }

    public void setIndicateConfig(IndicateConfig indicateConfig) {
        this.indicateConfig = indicateConfig;
    }

    /**
     * 根据出生日期算法当前年龄，限制在3到80之间
     *
     * @return 当前计算的年龄
     */
    public int calcAge() {
        // A missing birthday returns 0 directly and skips the 3..80 clamp below, so callers can
        // get 0 even though set birthdays never produce it.
        if (birthday == null) {
            return 0;
        }
        int age = getAgeToDay(birthday);
        // Clamps whole years: a computed 1, or a negative value from a birthday in the future,
        // becomes 3; a computed 92 becomes 80; 45 is kept.
        if (age < 3) {
            age = 3;
        } else if (age > 80) {
            age = 80;
        }
        return age;
    }

    /**
     * Counts whole years between the birthday and today from year, month and day fields only; the
     * time of day is ignored.
     */
    private int getAgeToDay(Date dateOfBirth) {
        if (dateOfBirth == null) {
            return 0;
        }

        Calendar nowCalendar = Calendar.getInstance();
        Date nowDate = new Date();
        nowCalendar.setTime(nowDate);
        int nyear = nowCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 to both this and omonth keeps the comparison
        // consistent.
        int nmonth = nowCalendar.get(Calendar.MONTH) + 1;
        int nday = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused for the birthday once today's fields have been copied out,
        // so the order of these steps matters.
        nowCalendar.setTime(dateOfBirth);

        int oyear = nowCalendar.get(Calendar.YEAR);
        int omonth = nowCalendar.get(Calendar.MONTH) + 1;
        int oday = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // Starts one year short and adds a year once this year's birthday has been reached.
        // Example: born 40 years ago on the 11th of month 5, today the 10th of month 5: age = 39,
        // months are equal, 10 < 11, so it stays 39; on the 11th it becomes 40.
        int age = nyear - oyear - 1;
        if (nmonth > omonth) {
            age = age + 1;
        } else if (nmonth == omonth) {
            if (nday >= oday) {
                age = age + 1;
            }
        }
        // Logs the result with both raw millisecond timestamps so an odd age can be traced back to
        // its inputs.
        QNLogUtils.log("BleUser", "计算的年龄为:" + age + ";当前时间为:" + System.currentTimeMillis() + ";生日为:" + dateOfBirth.getTime());
        return age;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScaleUserId() {
        return scaleUserId;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public int getUserKey() {
        return userKey;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    /**
     * Builds a date that is age years before now, keeping the stored birthday's month and day when
     * one is set; the time of day comes from the current moment.
     */
    public Date getDataByAge(int age) {
        Date currentDate = new Date();
        Calendar instance = Calendar.getInstance();

        // Date.getYear() counts from 1900, so adding 1900 gives the calendar year; for age 30 the
        // year becomes the current year minus 30.
        instance.set(Calendar.YEAR, currentDate.getYear() + 1900 - age);
        // Without a birthday the month and day stay at today's values. Date.getMonth() is
        // zero-based like Calendar.MONTH, so it can be set directly.
        if (birthday != null) {
            instance.set(Calendar.MONTH, birthday.getMonth());
            instance.set(Calendar.DAY_OF_MONTH, birthday.getDate());
        }
        return instance.getTime();
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    public void setClothesWeight(double clothesWeight) {
        this.clothesWeight = clothesWeight;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }

    public boolean isVisitorMode() {
        return visitorMode;
    }

    public void setVisitorMode(boolean visitorMode) {
        this.visitorMode = visitorMode;
    }

    @Override
    public String toString() {
        return "BleUser{" +
                "height=" + height +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", userId='" + userId + '\'' +
                ", scaleUserId='" + scaleUserId + '\'' +
                ", fat=" + fat +
                ", bmi=" + bmi +
                ", clothesWeight=" + clothesWeight +
                ", needSyncUserInfo=" + needSyncUserInfo +
                ", visitorMode=" + visitorMode +
                ", userIndex=" + userIndex +
                ", userKey=" + userKey +
                ", algorithm=" + algorithm +
                ", sportLevel=" + sportLevel +
                ", athleteType=" + athleteType +
                ", indicateConfig=" + indicateConfig +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        // A missing birthday is written as -1 so the reading constructor can tell it apart from a
        // real timestamp.
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeInt(this.gender);
        dest.writeString(this.userId);
        dest.writeString(this.scaleUserId);
        dest.writeDouble(this.fat);
        dest.writeDouble(this.bmi);
        dest.writeDouble(this.clothesWeight);
        dest.writeByte(this.needSyncUserInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visitorMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userIndex);
        dest.writeInt(this.userKey);
        dest.writeInt(this.algorithm);
        dest.writeInt(this.sportLevel);
        dest.writeInt(this.athleteType);
        // Written last, so the constructor must read it last.
        dest.writeParcelable(this.indicateConfig, flags);
    }

    /**
     * Android uses this to rebuild BleUser instances and arrays from a parcel.
     */
    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
