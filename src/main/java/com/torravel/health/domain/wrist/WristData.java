/*
 * Holds one wrist-band summary for a user, keyed by a day timestamp. It covers activity totals, a
 * sleep window and phase durations, heart-rate figures, and three record strings. Every field is a
 * nullable boxed type, so a missing value stays null. Gson fills the object from JSON through the
 * @SerializedName keys, and the JSON key "id" goes into serverId rather than id. The class does no
 * validation or computation: each getter returns the stored value unchanged and each setter
 * replaces it.
 */
package com.torravel.health.domain.wrist;

import com.google.gson.annotations.SerializedName;

public class WristData {

    @SerializedName("")
    private Long id;
    /**
     * The JSON key "id" maps to this field, not to the id field above. An identifier received as
     * JSON therefore arrives here, and the two ids can hold different values.
     */
    @SerializedName("id")
    private Long serverId;
    /**
     * Uses the same JSON key, b_user_id, as WristBandInfo does.
     */
    @SerializedName("b_user_id")
    private Long b_user_id;
    /**
     * The JSON key day_time_stamp differs from the camel-case field name. Renaming the field does
     * not change the JSON, but editing the annotation changes the key Gson reads and writes.
     */
    @SerializedName("day_time_stamp")
    private Long dayTimeStamp;
    @SerializedName("distance")
    private Integer distance;    //运动距离
    @SerializedName("burn_calories")
    private Integer burn_calories;
    @SerializedName("total_active_time")
    private Integer total_active_time;
    @SerializedName("walk_step")
    private Integer walk_step;  //走步数
    /**
     * Kept as the raw string from JSON; nothing in this class parses or checks its contents.
     */
    @SerializedName("sport_record")
    private String sport_record;
    /**
     * The start and end times are Long, while the phase durations below are Integer. Nothing here
     * checks that the end follows the start or that the phases add up to the span between them.
     */
    @SerializedName("sleep_start_time")
    private Long sleep_start_time;
    @SerializedName("sleep_end_time")
    private Long sleep_end_time;
    @SerializedName("deep_sleep_time")
    private Integer deep_sleep_time;
    @SerializedName("light_sleep_time")
    private Integer light_sleep_time;
    @SerializedName("conscious_sleep_time")
    private Integer conscious_sleep_time;
    /**
     * Like sport_record, this is stored unparsed.
     */
    @SerializedName("sleep_record")
    private String sleep_record;
    /**
     * The heart-rate values are independent fields. No average or rest figure is derived here, so
     * each holds only what was supplied.
     */
    @SerializedName("current_heart_rate")
    private Integer current_heart_rate;
    @SerializedName("average_heart_rate")
    private Integer average_heart_rate;
    @SerializedName("rest_heart_rate")
    private Integer rest_heart_rate;
    @SerializedName("peak_exercise")
    private Integer peak_exercise;
    /**
     * Gson matches the key cardiopul_monary_exercise exactly as written, so incoming JSON must use
     * this spelling.
     */
    @SerializedName("cardiopul_monary_exercise")
    private Integer cardiopul_monary_exercise;
    @SerializedName("fat_exercise")
    private Integer fat_exercise;
    @SerializedName("heart_rate_record")
    private String heart_rate_record;


    /**
     * Leaves all fields null for Gson or the setters to fill.
     */
    public WristData() {
    }

    /**
     * Sets only id; every other field, serverId included, stays null.
     */
    public WristData(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order, with serverId second. Many neighbours share a
     * type, such as deep_sleep_time, light_sleep_time and conscious_sleep_time, all Integer. A
     * call with arguments out of order still compiles and silently swaps their values.
     */
    public WristData(Long id, Long serverId,Long b_user_id, Long dayTimeStamp, Integer distance, Integer burn_calories,
                     Integer total_active_time, Integer walk_step, String sport_record, Long sleep_start_time,
                     Long sleep_end_time, Integer deep_sleep_time, Integer light_sleep_time, Integer conscious_sleep_time,
                     String sleep_record, Integer current_heart_rate, Integer average_heart_rate,
                     Integer rest_heart_rate, Integer peak_exercise, Integer cardiopul_monary_exercise, Integer fat_exercise, String heart_rate_record) {
        this.id = id;
        this.serverId=serverId;
        this.b_user_id = b_user_id;
        this.dayTimeStamp = dayTimeStamp;
        this.distance = distance;
        this.burn_calories = burn_calories;
        this.total_active_time = total_active_time;
        this.walk_step = walk_step;
        this.sport_record = sport_record;
        this.sleep_start_time = sleep_start_time;
        this.sleep_end_time = sleep_end_time;
        this.deep_sleep_time = deep_sleep_time;
        this.light_sleep_time = light_sleep_time;
        this.conscious_sleep_time = conscious_sleep_time;
        this.sleep_record = sleep_record;
        this.current_heart_rate = current_heart_rate;
        this.average_heart_rate = average_heart_rate;
        this.rest_heart_rate = rest_heart_rate;
        this.peak_exercise = peak_exercise;
        this.cardiopul_monary_exercise = cardiopul_monary_exercise;
        this.fat_exercise = fat_exercise;
        this.heart_rate_record = heart_rate_record;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the value read from the JSON key id, which is separate from getId.
     */
    public Long getServerId() {
        return serverId;
    }

    /**
     * Changing serverId leaves id untouched; this class never keeps the two in step.
     */
    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Long getB_user_id() {
        return b_user_id;
    }

    public void setB_user_id(Long b_user_id) {
        this.b_user_id = b_user_id;
    }

    public Long getDayTimeStamp() {
        return dayTimeStamp;
    }

    public void setDayTimeStamp(Long dayTimeStamp) {
        this.dayTimeStamp = dayTimeStamp;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getBurn_calories() {
        return burn_calories;
    }

    public void setBurn_calories(Integer burn_calories) {
        this.burn_calories = burn_calories;
    }

    public Integer getTotal_active_time() {
        return total_active_time;
    }

    public void setTotal_active_time(Integer total_active_time) {
        this.total_active_time = total_active_time;
    }

    public Integer getWalk_step() {
        return walk_step;
    }

    public void setWalk_step(Integer walk_step) {
        this.walk_step = walk_step;
    }

    public String getSport_record() {
        return sport_record;
    }

    public void setSport_record(String sport_record) {
        this.sport_record = sport_record;
    }

    public Long getSleep_start_time() {
        return sleep_start_time;
    }

    public void setSleep_start_time(Long sleep_start_time) {
        this.sleep_start_time = sleep_start_time;
    }

    public Long getSleep_end_time() {
        return sleep_end_time;
    }

    public void setSleep_end_time(Long sleep_end_time) {
        this.sleep_end_time = sleep_end_time;
    }

    public Integer getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public void setDeep_sleep_time(Integer deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public Integer getLight_sleep_time() {
        return light_sleep_time;
    }

    public void setLight_sleep_time(Integer light_sleep_time) {
        this.light_sleep_time = light_sleep_time;
    }

    public Integer getConscious_sleep_time() {
        return conscious_sleep_time;
    }

    public void setConscious_sleep_time(Integer conscious_sleep_time) {
        this.conscious_sleep_time = conscious_sleep_time;
    }

    public String getSleep_record() {
        return sleep_record;
    }

    public void setSleep_record(String sleep_record) {
        this.sleep_record = sleep_record;
    }

    public Integer getCurrent_heart_rate() {
        return current_heart_rate;
    }

    public void setCurrent_heart_rate(Integer current_heart_rate) {
        this.current_heart_rate = current_heart_rate;
    }

    public Integer getAverage_heart_rate() {
        return average_heart_rate;
    }

    public void setAverage_heart_rate(Integer average_heart_rate) {
        this.average_heart_rate = average_heart_rate;
    }

    public Integer getRest_heart_rate() {
        return rest_heart_rate;
    }

    public void setRest_heart_rate(Integer rest_heart_rate) {
        this.rest_heart_rate = rest_heart_rate;
    }

    public Integer getPeak_exercise() {
        return peak_exercise;
    }

    public void setPeak_exercise(Integer peak_exercise) {
        this.peak_exercise = peak_exercise;
    }

    public Integer getCardiopul_monary_exercise() {
        return cardiopul_monary_exercise;
    }

    public void setCardiopul_monary_exercise(Integer cardiopul_monary_exercise) {
        this.cardiopul_monary_exercise = cardiopul_monary_exercise;
    }

    public Integer getFat_exercise() {
        return fat_exercise;
    }

    public void setFat_exercise(Integer fat_exercise) {
        this.fat_exercise = fat_exercise;
    }

    /**
     * Returns the heart-rate record string as stored, possibly null. Any parsing is left to the
     * caller.
     */
    public String getHeart_rate_record() {
        return heart_rate_record;
    }

    public void setHeart_rate_record(String heart_rate_record) {
        this.heart_rate_record = heart_rate_record;
    }
}
