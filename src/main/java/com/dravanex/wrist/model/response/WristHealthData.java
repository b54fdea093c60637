/*
 * Gathers one day of wrist readings into a flat Parcelable: daily totals, sleep, heart rate, then
 * five sport-mode blocks (running, walk, fitness, ball, swim), each with its own totals and a list
 * of WristDaySportDataDetail entries. Beyond accessors the class has no logic. Its main rule is
 * that writeToParcel and the Parcel constructor walk the fields in exactly the same order with the
 * same types; otherwise every later value is read from the wrong offset. The five detail setters
 * store copies, so later changes to the passed list do not reach the stored one.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的手环健康数据 (sport, sleep, heart rate and the sport modes), built by WristDecodeHelper
 * and broadcast to the app, which stores it as a WristData row.
 */
public class WristHealthData implements Parcelable {
    /** 用户id */
    private String b_user_id;
    /** 当天零点时间戳 */
    private long dayTimeStamp;
    /** 运动距离 */
    private int distance;
    /**
     * Units of calories, distance and times are not fixed here; values are stored exactly as
     * given.
     */
    private int burn_calories;
    /** 步数 */
    private int walk_step;
    /**
     * The day's active time is kept separate from the per-mode active times below, and nothing
     * here sums those into it.
     */
    private int total_active_time;
    /**
     * The three record strings (sport, sleep, heart rate) are carried as opaque text; this class
     * neither parses nor checks them.
     */
    private String sport_record;
    /**
     * Sleep bounds are longs and go through writeLong, unlike the int sleep durations that follow.
     */
    private long sleep_start_time;
    private long sleep_end_time;
    /**
     * Four sleep durations stored as ints, parceled in this order right after sleep_end_time.
     */
    private int deep_sleep_time;
    private int light_sleep_time;
    private int conscious_sleep_time;
    private int active_sleep_time;
    private String sleep_record;
    /**
     * Current, average and rest rates sit beside three exercise counters; all are only stored and
     * parceled.
     */
    private int current_heart_rate;
    private int average_heart_rate;
    private int rest_heart_rate;
    private int peak_exercise;
    private int cardiopul_monary_exercise;
    private int fat_exercise;
    private String heart_rate_record;
    /** 跑步 */
    private int running_active_time;
    /**
     * Only the running and walk blocks have step and distance fields; the fitness, ball and swim
     * blocks hold time, calories and max rate only.
     */
    private int running_step;
    private int running_distance;
    private int running_calories;
    private int running_maxRate;
    /**
     * May be null; writeTypedList and createTypedArrayList carry a null list through the parcel as
     * null.
     */
    private List<WristDaySportDataDetail> runningDetails;
    /** 行走 */
    private int walk_active_time;
    /**
     * The walk mode's own step count, separate from the daily walk_step above; both are parceled.
     */
    private int walk_mode_step;
    private int walk_distance;
    private int walk_calories;
    private int walk_maxRate;
    private List<WristDaySportDataDetail> walkDetails;
    /** 健身 */
    private int fitness_active_time;
    private int fitness_calories;
    private int fitness_maxRate;
    private List<WristDaySportDataDetail> fitnessDetails;
    /** 球类 */
    private int ball_active_time;
    private int ball_calories;
    private int ball_maxRate;
    private List<WristDaySportDataDetail> ballDetails;
    /** 游泳 */
    private int swim_active_time;
    private int swim_calories;
    private int swim_maxRate;
    private List<WristDaySportDataDetail> swimDetails;

    /**
     * Fields start at 0 or null and are filled through the setters.
     */
    public WristHealthData() {
    }

    public String getB_user_id() {
        return b_user_id;
    }

    /**
     * No format check: any String, null included, is stored.
     */
    public void setB_user_id(String b_user_id) {
        this.b_user_id = b_user_id;
    }

    public long getDayTimeStamp() {
        return dayTimeStamp;
    }

    public void setDayTimeStamp(long dayTimeStamp) {
        this.dayTimeStamp = dayTimeStamp;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getBurn_calories() {
        return burn_calories;
    }

    public void setBurn_calories(int burn_calories) {
        this.burn_calories = burn_calories;
    }

    public int getWalk_step() {
        return walk_step;
    }

    public void setWalk_step(int walk_step) {
        this.walk_step = walk_step;
    }

    public int getTotal_active_time() {
        return total_active_time;
    }

    public void setTotal_active_time(int total_active_time) {
        this.total_active_time = total_active_time;
    }

    public String getSport_record() {
        return sport_record;
    }

    public void setSport_record(String sport_record) {
        this.sport_record = sport_record;
    }

    public long getSleep_start_time() {
        return sleep_start_time;
    }

    public void setSleep_start_time(long sleep_start_time) {
        this.sleep_start_time = sleep_start_time;
    }

    public long getSleep_end_time() {
        return sleep_end_time;
    }

    public void setSleep_end_time(long sleep_end_time) {
        this.sleep_end_time = sleep_end_time;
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

    public int getConscious_sleep_time() {
        return conscious_sleep_time;
    }

    public void setConscious_sleep_time(int conscious_sleep_time) {
        this.conscious_sleep_time = conscious_sleep_time;
    }

    public int getActive_sleep_time() {
        return active_sleep_time;
    }

    public void setActive_sleep_time(int active_sleep_time) {
        this.active_sleep_time = active_sleep_time;
    }

    public String getSleep_record() {
        return sleep_record;
    }

    public void setSleep_record(String sleep_record) {
        this.sleep_record = sleep_record;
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

    public int getPeak_exercise() {
        return peak_exercise;
    }

    public void setPeak_exercise(int peak_exercise) {
        this.peak_exercise = peak_exercise;
    }

    public int getCardiopul_monary_exercise() {
        return cardiopul_monary_exercise;
    }

    public void setCardiopul_monary_exercise(int cardiopul_monary_exercise) {
        this.cardiopul_monary_exercise = cardiopul_monary_exercise;
    }

    public int getFat_exercise() {
        return fat_exercise;
    }

    public void setFat_exercise(int fat_exercise) {
        this.fat_exercise = fat_exercise;
    }

    public String getHeart_rate_record() {
        return heart_rate_record;
    }

    public void setHeart_rate_record(String heart_rate_record) {
        this.heart_rate_record = heart_rate_record;
    }

    public int getRunning_active_time() {
        return running_active_time;
    }

    public void setRunning_active_time(int running_active_time) {
        this.running_active_time = running_active_time;
    }

    public int getRunning_step() {
        return running_step;
    }

    public void setRunning_step(int running_step) {
        this.running_step = running_step;
    }

    public int getRunning_distance() {
        return running_distance;
    }

    public void setRunning_distance(int running_distance) {
        this.running_distance = running_distance;
    }

    public int getRunning_calories() {
        return running_calories;
    }

    public void setRunning_calories(int running_calories) {
        this.running_calories = running_calories;
    }

    public int getRunning_maxRate() {
        return running_maxRate;
    }

    public void setRunning_maxRate(int running_maxRate) {
        this.running_maxRate = running_maxRate;
    }

    /**
     * Returns the stored copy itself, so changes made through it alter this object.
     */
    public List<WristDaySportDataDetail> getRunningDetails() {
        return runningDetails;
    }

    /** Keeps its own copy: the decoder clears its working list right after. */
    public void setRunningDetails(List<WristDaySportDataDetail> runningDetails) {
        // new ArrayList copies only references: the list object is this instance's own, but its
        // WristDaySportDataDetail entries are shared with the caller's list.
        this.runningDetails = runningDetails == null ? null : new ArrayList<>(runningDetails);
    }

    public int getWalk_active_time() {
        return walk_active_time;
    }

    public void setWalk_active_time(int walk_active_time) {
        this.walk_active_time = walk_active_time;
    }

    public int getWalk_mode_step() {
        return walk_mode_step;
    }

    public void setWalk_mode_step(int walk_mode_step) {
        this.walk_mode_step = walk_mode_step;
    }

    public int getWalk_distance() {
        return walk_distance;
    }

    public void setWalk_distance(int walk_distance) {
        this.walk_distance = walk_distance;
    }

    public int getWalk_calories() {
        return walk_calories;
    }

    public void setWalk_calories(int walk_calories) {
        this.walk_calories = walk_calories;
    }

    public int getWalk_maxRate() {
        return walk_maxRate;
    }

    public void setWalk_maxRate(int walk_maxRate) {
        this.walk_maxRate = walk_maxRate;
    }

    public List<WristDaySportDataDetail> getWalkDetails() {
        return walkDetails;
    }

    /** Keeps its own copy: the decoder clears its working list right after. */
    public void setWalkDetails(List<WristDaySportDataDetail> walkDetails) {
        // Same shallow copy and null handling as setRunningDetails.
        this.walkDetails = walkDetails == null ? null : new ArrayList<>(walkDetails);
    }

    public int getFitness_active_time() {
        return fitness_active_time;
    }

    public void setFitness_active_time(int fitness_active_time) {
        this.fitness_active_time = fitness_active_time;
    }

    public int getFitness_calories() {
        return fitness_calories;
    }

    public void setFitness_calories(int fitness_calories) {
        this.fitness_calories = fitness_calories;
    }

    public int getFitness_maxRate() {
        return fitness_maxRate;
    }

    public void setFitness_maxRate(int fitness_maxRate) {
        this.fitness_maxRate = fitness_maxRate;
    }

    public List<WristDaySportDataDetail> getFitnessDetails() {
        return fitnessDetails;
    }

    /** Keeps its own copy: the decoder clears its working list right after. */
    public void setFitnessDetails(List<WristDaySportDataDetail> fitnessDetails) {
        // Same shallow copy and null handling as setRunningDetails.
        this.fitnessDetails = fitnessDetails == null ? null : new ArrayList<>(fitnessDetails);
    }

    public int getBall_active_time() {
        return ball_active_time;
    }

    public void setBall_active_time(int ball_active_time) {
        this.ball_active_time = ball_active_time;
    }

    public int getBall_calories() {
        return ball_calories;
    }

    public void setBall_calories(int ball_calories) {
        this.ball_calories = ball_calories;
    }

    public int getBall_maxRate() {
        return ball_maxRate;
    }

    public void setBall_maxRate(int ball_maxRate) {
        this.ball_maxRate = ball_maxRate;
    }

    public List<WristDaySportDataDetail> getBallDetails() {
        return ballDetails;
    }

    /** Keeps its own copy: the decoder clears its working list right after. */
    public void setBallDetails(List<WristDaySportDataDetail> ballDetails) {
        // Same shallow copy and null handling as setRunningDetails.
        this.ballDetails = ballDetails == null ? null : new ArrayList<>(ballDetails);
    }

    public int getSwim_active_time() {
        return swim_active_time;
    }

    public void setSwim_active_time(int swim_active_time) {
        this.swim_active_time = swim_active_time;
    }

    public int getSwim_calories() {
        return swim_calories;
    }

    public void setSwim_calories(int swim_calories) {
        this.swim_calories = swim_calories;
    }

    public int getSwim_maxRate() {
        return swim_maxRate;
    }

    public void setSwim_maxRate(int swim_maxRate) {
        this.swim_maxRate = swim_maxRate;
    }

    public List<WristDaySportDataDetail> getSwimDetails() {
        return swimDetails;
    }

    /** Keeps its own copy: the decoder clears its working list right after. */
    public void setSwimDetails(List<WristDaySportDataDetail> swimDetails) {
        // Same shallow copy and null handling as setRunningDetails.
        this.swimDetails = swimDetails == null ? null : new ArrayList<>(swimDetails);
    }

    @Override
    public String toString() {
        // Lists print through their own toString, which calls each detail's toString; null fields
        // print as "null".
        return "WristHealthData{"
                + "b_user_id=" + b_user_id
                + ", dayTimeStamp=" + dayTimeStamp
                + ", distance=" + distance
                + ", burn_calories=" + burn_calories
                + ", walk_step=" + walk_step
                + ", total_active_time=" + total_active_time
                + ", sport_record=" + sport_record
                + ", sleep_start_time=" + sleep_start_time
                + ", sleep_end_time=" + sleep_end_time
                + ", deep_sleep_time=" + deep_sleep_time
                + ", light_sleep_time=" + light_sleep_time
                + ", conscious_sleep_time=" + conscious_sleep_time
                + ", active_sleep_time=" + active_sleep_time
                + ", sleep_record=" + sleep_record
                + ", current_heart_rate=" + current_heart_rate
                + ", average_heart_rate=" + average_heart_rate
                + ", rest_heart_rate=" + rest_heart_rate
                + ", peak_exercise=" + peak_exercise
                + ", cardiopul_monary_exercise=" + cardiopul_monary_exercise
                + ", fat_exercise=" + fat_exercise
                + ", heart_rate_record=" + heart_rate_record
                + ", running_active_time=" + running_active_time
                + ", running_step=" + running_step
                + ", running_distance=" + running_distance
                + ", running_calories=" + running_calories
                + ", running_maxRate=" + running_maxRate
                + ", runningDetails=" + runningDetails
                + ", walk_active_time=" + walk_active_time
                + ", walk_mode_step=" + walk_mode_step
                + ", walk_distance=" + walk_distance
                + ", walk_calories=" + walk_calories
                + ", walk_maxRate=" + walk_maxRate
                + ", walkDetails=" + walkDetails
                + ", fitness_active_time=" + fitness_active_time
                + ", fitness_calories=" + fitness_calories
                + ", fitness_maxRate=" + fitness_maxRate
                + ", fitnessDetails=" + fitnessDetails
                + ", ball_active_time=" + ball_active_time
                + ", ball_calories=" + ball_calories
                + ", ball_maxRate=" + ball_maxRate
                + ", ballDetails=" + ballDetails
                + ", swim_active_time=" + swim_active_time
                + ", swim_calories=" + swim_calories
                + ", swim_maxRate=" + swim_maxRate
                + ", swimDetails=" + swimDetails
                + "}";
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract with the Parcel constructor: a new field must be added at
        // the same position in both, with a matching write/read pair.
        dest.writeString(this.b_user_id);
        // Longs (dayTimeStamp and the sleep bounds) must be read back with readLong; reading one
        // as an int would shift every later field.
        dest.writeLong(this.dayTimeStamp);
        dest.writeInt(this.distance);
        dest.writeInt(this.burn_calories);
        dest.writeInt(this.walk_step);
        dest.writeInt(this.total_active_time);
        dest.writeString(this.sport_record);
        dest.writeLong(this.sleep_start_time);
        dest.writeLong(this.sleep_end_time);
        dest.writeInt(this.deep_sleep_time);
        dest.writeInt(this.light_sleep_time);
        dest.writeInt(this.conscious_sleep_time);
        dest.writeInt(this.active_sleep_time);
        dest.writeString(this.sleep_record);
        dest.writeInt(this.current_heart_rate);
        dest.writeInt(this.average_heart_rate);
        dest.writeInt(this.rest_heart_rate);
        dest.writeInt(this.peak_exercise);
        dest.writeInt(this.cardiopul_monary_exercise);
        dest.writeInt(this.fat_exercise);
        dest.writeString(this.heart_rate_record);
        dest.writeInt(this.running_active_time);
        dest.writeInt(this.running_step);
        dest.writeInt(this.running_distance);
        dest.writeInt(this.running_calories);
        dest.writeInt(this.running_maxRate);
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is written as size -1.
        dest.writeTypedList(this.runningDetails);
        dest.writeInt(this.walk_active_time);
        dest.writeInt(this.walk_mode_step);
        dest.writeInt(this.walk_distance);
        dest.writeInt(this.walk_calories);
        dest.writeInt(this.walk_maxRate);
        dest.writeTypedList(this.walkDetails);
        dest.writeInt(this.fitness_active_time);
        dest.writeInt(this.fitness_calories);
        dest.writeInt(this.fitness_maxRate);
        dest.writeTypedList(this.fitnessDetails);
        dest.writeInt(this.ball_active_time);
        dest.writeInt(this.ball_calories);
        dest.writeInt(this.ball_maxRate);
        dest.writeTypedList(this.ballDetails);
        dest.writeInt(this.swim_active_time);
        dest.writeInt(this.swim_calories);
        dest.writeInt(this.swim_maxRate);
        dest.writeTypedList(this.swimDetails);
    }

    /**
     * Mirrors writeToParcel field for field; CREATOR calls it to rebuild an instance.
     */
    protected WristHealthData(Parcel in) {
        // Comes back as null if it was null when written.
        this.b_user_id = in.readString();
        this.dayTimeStamp = in.readLong();
        this.distance = in.readInt();
        this.burn_calories = in.readInt();
        this.walk_step = in.readInt();
        this.total_active_time = in.readInt();
        this.sport_record = in.readString();
        this.sleep_start_time = in.readLong();
        this.sleep_end_time = in.readLong();
        this.deep_sleep_time = in.readInt();
        this.light_sleep_time = in.readInt();
        this.conscious_sleep_time = in.readInt();
        this.active_sleep_time = in.readInt();
        this.sleep_record = in.readString();
        this.current_heart_rate = in.readInt();
        this.average_heart_rate = in.readInt();
        this.rest_heart_rate = in.readInt();
        this.peak_exercise = in.readInt();
        this.cardiopul_monary_exercise = in.readInt();
        this.fat_exercise = in.readInt();
        this.heart_rate_record = in.readString();
        this.running_active_time = in.readInt();
        this.running_step = in.readInt();
        this.running_distance = in.readInt();
        this.running_calories = in.readInt();
        this.running_maxRate = in.readInt();
        // createTypedArrayList rebuilds each entry with WristDaySportDataDetail.CREATOR and
        // returns null for a list written as null. The fresh ArrayList is stored directly, without
        // going through the copying setter.
        this.runningDetails = in.createTypedArrayList(WristDaySportDataDetail.CREATOR);
        this.walk_active_time = in.readInt();
        this.walk_mode_step = in.readInt();
        this.walk_distance = in.readInt();
        this.walk_calories = in.readInt();
        this.walk_maxRate = in.readInt();
        this.walkDetails = in.createTypedArrayList(WristDaySportDataDetail.CREATOR);
        this.fitness_active_time = in.readInt();
        this.fitness_calories = in.readInt();
        this.fitness_maxRate = in.readInt();
        this.fitnessDetails = in.createTypedArrayList(WristDaySportDataDetail.CREATOR);
        this.ball_active_time = in.readInt();
        this.ball_calories = in.readInt();
        this.ball_maxRate = in.readInt();
        this.ballDetails = in.createTypedArrayList(WristDaySportDataDetail.CREATOR);
        this.swim_active_time = in.readInt();
        this.swim_calories = in.readInt();
        this.swim_maxRate = in.readInt();
        // Last read, matching the last write in writeToParcel.
        this.swimDetails = in.createTypedArrayList(WristDaySportDataDetail.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<WristHealthData> CREATOR = new Parcelable.Creator<WristHealthData>() {
        @Override
        public WristHealthData createFromParcel(Parcel source) {
            return new WristHealthData(source);
        }

        @Override
        public WristHealthData[] newArray(int size) {
            return new WristHealthData[size];
        }
    };
}
