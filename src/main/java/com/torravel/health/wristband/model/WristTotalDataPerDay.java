/*
 * Carries one day's totals for a user (steps, calorie, distance, sleep parts, heart-rate values
 * and sync bookkeeping) as private fields with matching snake_case getters and setters. Values
 * pass through unchanged: no setter checks ranges or relations between fields. The Parcelable
 * members copy all nineteen fields in one fixed order, and toString lists the same fields for
 * logging.
 */
package com.torravel.health.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WristTotalDataPerDay implements Parcelable {
    /**
     * id and user_id are the only longs and travel with writeLong and readLong; every other
     * numeric field is an int.
     */
    private long id;

    private long user_id;

    /**
     * record_date, local_created_at, updated_at and remark are plain strings, so their format is
     * left to callers, and they may be null.
     */
    private String record_date;

    private String local_created_at;

    private int step_number;

    private int calorie;

    private int distance;

    /**
     * sleep_time is stored apart from its parts; nothing here keeps it equal to deep_sleep_time
     * plus light_sleep_time plus sober_time.
     */
    private int sleep_time;

    private int deep_sleep_time;

    private int light_sleep_time;

    private int sober_time;

    private String remark;

    private String updated_at;

    private int sync_qq_flag;

    private int data_source;

    private int current_heart_rate;

    private int average_heart_rate;

    private int rest_heart_rate;

    /**
     * heart_record is kept as one string and is never parsed by this type.
     */
    private String heart_record;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public String getLocal_created_at() {
        return local_created_at;
    }

    public void setLocal_created_at(String local_created_at) {
        this.local_created_at = local_created_at;
    }

    public int getStep_number() {
        return step_number;
    }

    public void setStep_number(int step_number) {
        this.step_number = step_number;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(int sleep_time) {
        this.sleep_time = sleep_time;
    }

    public int getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public void setDeep_sleep_time(int deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public int getLight_sleep_time() {
        return light_sleep_time;
    }

    public void setLight_sleep_time(int light_sleep_time) {
        this.light_sleep_time = light_sleep_time;
    }

    public int getSober_time() {
        return sober_time;
    }

    public void setSober_time(int sober_time) {
        this.sober_time = sober_time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getSync_qq_flag() {
        return sync_qq_flag;
    }

    public void setSync_qq_flag(int sync_qq_flag) {
        this.sync_qq_flag = sync_qq_flag;
    }

    public int getData_source() {
        return data_source;
    }

    public void setData_source(int data_source) {
        this.data_source = data_source;
    }

    public int getCurrent_heart_rate() {
        return current_heart_rate;
    }

    public void setCurrent_heart_rate(int current_heart_rate) {
        this.current_heart_rate = current_heart_rate;
    }

    public int getAverage_heart_rate() {
        return average_heart_rate;
    }

    public void setAverage_heart_rate(int average_heart_rate) {
        this.average_heart_rate = average_heart_rate;
    }

    public int getRest_heart_rate() {
        return rest_heart_rate;
    }

    public void setRest_heart_rate(int rest_heart_rate) {
        this.rest_heart_rate = rest_heart_rate;
    }

    public String getHeart_record() {
        return heart_record;
    }

    public void setHeart_record(String heart_record) {
        this.heart_record = heart_record;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.user_id);
        // writeString accepts null and readString returns null for it, so unset string fields
        // survive the round trip.
        dest.writeString(this.record_date);
        dest.writeString(this.local_created_at);
        dest.writeInt(this.step_number);
        dest.writeInt(this.calorie);
        dest.writeInt(this.distance);
        dest.writeInt(this.sleep_time);
        dest.writeInt(this.deep_sleep_time);
        dest.writeInt(this.light_sleep_time);
        dest.writeInt(this.sober_time);
        dest.writeString(this.remark);
        dest.writeString(this.updated_at);
        dest.writeInt(this.sync_qq_flag);
        dest.writeInt(this.data_source);
        dest.writeInt(this.current_heart_rate);
        dest.writeInt(this.average_heart_rate);
        dest.writeInt(this.rest_heart_rate);
        dest.writeString(this.heart_record);
    }

    /**
     * Leaves the strings null and the numbers 0 until setters run.
     */
    public WristTotalDataPerDay() {
    }

    /**
     * Mirrors writeToParcel, so adding a field means putting its read and its write at the same
     * position in both.
     */
    protected WristTotalDataPerDay(Parcel in) {
        this.id = in.readLong();
        this.user_id = in.readLong();
        this.record_date = in.readString();
        this.local_created_at = in.readString();
        this.step_number = in.readInt();
        this.calorie = in.readInt();
        this.distance = in.readInt();
        this.sleep_time = in.readInt();
        this.deep_sleep_time = in.readInt();
        this.light_sleep_time = in.readInt();
        this.sober_time = in.readInt();
        this.remark = in.readString();
        this.updated_at = in.readString();
        this.sync_qq_flag = in.readInt();
        this.data_source = in.readInt();
        this.current_heart_rate = in.readInt();
        this.average_heart_rate = in.readInt();
        this.rest_heart_rate = in.readInt();
        this.heart_record = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel, for example when one is passed in an
     * Intent or Bundle.
     */
    public static final Creator<WristTotalDataPerDay> CREATOR = new Creator<WristTotalDataPerDay>() {
        @Override
        public WristTotalDataPerDay createFromParcel(Parcel source) {
            return new WristTotalDataPerDay(source);
        }

        @Override
        public WristTotalDataPerDay[] newArray(int size) {
            return new WristTotalDataPerDay[size];
        }
    };

    @Override
    public String toString() {
        return "WristTotalDataPerDay{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", record_date='" + record_date + '\'' +
                ", local_created_at='" + local_created_at + '\'' +
                ", step_number=" + step_number +
                ", calorie=" + calorie +
                ", distance=" + distance +
                ", sleep_time=" + sleep_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", light_sleep_time=" + light_sleep_time +
                ", sober_time=" + sober_time +
                ", remark='" + remark + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", sync_qq_flag=" + sync_qq_flag +
                ", data_source=" + data_source +
                ", current_heart_rate=" + current_heart_rate +
                ", average_heart_rate=" + average_heart_rate +
                ", rest_heart_rate=" + rest_heart_rate +
                ", heart_record='" + heart_record + '\'' +
                '}';
    }
}
