/*
 * Holds a result code, two update-time strings and a list of per-day wristband records so the
 * whole set can be written to and rebuilt from an Android Parcel. On writing, writeToParcel writes
 * the strings and then passes the list to writeTypedList, which calls WristbandsBean.writeToParcel
 * for each record. On reading, CREATOR calls the Parcel constructor, which reads the strings and
 * rebuilds the list through WristbandsBean.CREATOR. Each class's read order must match its write
 * order value for value.
 */
package com.torravel.health.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response model holding a result code, two update times kept as strings, and a list of per-day
 * wristband records. The three strings and the record list travel through a Parcel.
 */
public class WristTotalDataResult implements Parcelable {

    /**
     * Kept as the raw string received; nothing in this class parses or checks it, and it stays
     * null after the no-argument constructor until setCode runs.
     */
    private String code;
    /**
     * This and pre_updated_at are plain strings, so any format or time-zone handling belongs to
     * the code that sets or reads them.
     */
    private String last_updated_at;
    private String pre_updated_at;
    // written to the parcel after the three strings
    private List<WristbandsBean> wristbands;

    /**
     * Leaves every field null; a result built this way and then parceled writes null strings and a
     * null list, which the Parcel constructor reads back as null rather than empty.
     */
    public WristTotalDataResult() {

    }

    /**
     * Reads in the exact order writeToParcel writes: code, last_updated_at, pre_updated_at,
     * wristbands. Parcel stores no field names, so reordering either side moves each value into the
     * wrong field.
     */
    protected WristTotalDataResult(Parcel in) {
        code = in.readString();
        last_updated_at = in.readString();
        pre_updated_at = in.readString();
        // createTypedArrayList reads the count written by writeTypedList and builds each element
        // through WristbandsBean.CREATOR; a count of -1, written for a null list, yields null
        // instead of an empty list, so callers of getWristbands must handle null.
        wristbands = in.createTypedArrayList(WristbandsBean.CREATOR);
    }



    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public String getPre_updated_at() {
        return pre_updated_at;
    }

    public void setPre_updated_at(String pre_updated_at) {
        this.pre_updated_at = pre_updated_at;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * object and in anything later written to a Parcel.
     */
    public List<WristbandsBean> getWristbands() {
        return wristbands;
    }

    public void setWristbands(List<WristbandsBean> wristbands) {
        this.wristbands = wristbands;
    }

    @Override
    public String toString() {
        // Concatenating the list calls its toString, which in turn calls WristbandsBean.toString
        // for each record, so the output grows with the number of records; a null list prints as
        // null.
        return "WristTotalDataResult{" +
                "code='" + code + '\'' +
                ", last_updated_at='" + last_updated_at + '\'' +
                ", pre_updated_at='" + pre_updated_at + '\'' +
                ", wristbands=" + wristbands +
                '}';
    }

    /**
     * Writes the three strings and then the record list, in the order the Parcel constructor reads
     * them. A new parceled field must be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(last_updated_at);
        dest.writeString(pre_updated_at);
        // writeTypedList writes the size and then each record's own fields, so the inner class's
        // write order is part of this class's parcel format too.
        dest.writeTypedList(wristbands);
    }

    @Override
    public int describeContents() {
        // Zero means neither object holds file descriptors or other special Parcel content, only
        // strings and ints.
        return 0;
    }

    /**
     * Android's Parcel machinery looks up this public static field by the name CREATOR to rebuild
     * the object; renaming it or making it non-public breaks unparceling.
     */
    public static final Creator<WristTotalDataResult> CREATOR = new Creator<WristTotalDataResult>() {
        @Override
        public WristTotalDataResult createFromParcel(Parcel in) {
            return new WristTotalDataResult(in);
        }

        @Override
        public WristTotalDataResult[] newArray(int size) {
            return new WristTotalDataResult[size];
        }
    };



    /**
     * One wristband record: date strings, step, calorie, distance, sleep and heart-rate values,
     * and a remark. As in the outer result, every field is parceled.
     */
    public static class WristbandsBean implements Parcelable {


        /**
         * Leaves every int at zero and every string null, which is also what a default record
         * carries through a Parcel.
         */
        public WristbandsBean() {

        }

        /**
         * Reads nineteen values, fourteen ints and five strings, in the order writeToParcel writes
         * them. The Parcel keeps no names or types, so swapping two int fields such as calorie and
         * distance on one side silently swaps their values, while moving a string into an int slot
         * makes every later read come from the wrong position.
         */
        protected WristbandsBean(Parcel in) {
            id = in.readInt();
            user_id = in.readInt();
            record_date = in.readString();
            local_created_at = in.readString();
            step_number = in.readInt();
            calorie = in.readInt();
            distance = in.readInt();
            sleep_time = in.readInt();
            deep_sleep_time = in.readInt();
            light_sleep_time = in.readInt();
            sober_time = in.readInt();
            remark = in.readString();
            updated_at = in.readString();
            sync_qq_flag = in.readInt();
            data_source = in.readInt();
            current_heart_rate = in.readInt();
            average_heart_rate = in.readInt();
            rest_heart_rate = in.readInt();
            heart_record = in.readString();
        }

        /**
         * These declarations sit after the constructor that assigns them; Java allows this, so
         * their position in the source has no effect on the parcel order.
         */
        private int id;
        private int user_id;
        private String record_date;
        private String local_created_at;
        private int step_number;
        private int calorie;
        private int distance;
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
         * heart_record is read and written last, so a new field appended at the end of both
         * sequences leaves every existing position unchanged.
         */
        private String heart_record;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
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
        public String toString() {
            return "WristbandsBean{" +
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Mirrors the Parcel constructor line for line; when adding a field, insert its write
            // and its read at the same position, pairing writeInt with readInt and writeString
            // with readString.
            dest.writeInt(id);
            dest.writeInt(user_id);
            dest.writeString(record_date);
            dest.writeString(local_created_at);
            dest.writeInt(step_number);
            dest.writeInt(calorie);
            dest.writeInt(distance);
            dest.writeInt(sleep_time);
            dest.writeInt(deep_sleep_time);
            dest.writeInt(light_sleep_time);
            dest.writeInt(sober_time);
            dest.writeString(remark);
            dest.writeString(updated_at);
            dest.writeInt(sync_qq_flag);
            dest.writeInt(data_source);
            dest.writeInt(current_heart_rate);
            dest.writeInt(average_heart_rate);
            dest.writeInt(rest_heart_rate);
            dest.writeString(heart_record);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer Parcel constructor's createTypedArrayList uses this creator for each record in
         * the list.
         */
        public static final Creator<WristbandsBean> CREATOR = new Creator<WristbandsBean>() {
            @Override
            public WristbandsBean createFromParcel(Parcel in) {
                return new WristbandsBean(in);
            }

            @Override
            public WristbandsBean[] newArray(int size) {
                return new WristbandsBean[size];
            }
        };

    }
}
