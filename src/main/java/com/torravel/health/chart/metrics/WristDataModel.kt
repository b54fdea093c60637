/*
 * Holds one record of activity, sleep and heart-rate values as mutable constructor properties with
 * defaults, so an instance can be built with only the fields that are known. equals, hashCode and
 * toString each walk the same 21 properties in the same order. This gives value equality: two
 * instances are equal only when every property matches, and equal instances always produce the
 * same hash. Since every property is a var, changing one after using the instance as a hash key or
 * set element changes its hash.
 */
package com.torravel.health.chart.metrics

// 手环数据模型
class WristDataModel (var serverId: Long = 0,
                      var b_user_id: Long = 0,
                      var dayTimeStamp: Long = 0,
                      var distance: Int = 0,
                      var burn_calories: Int = 0,
                      var walk_step: Int = 0,
                      var total_active_time: Int = 0,
                      var sport_record: String = "",
                      var sleep_start_time: Long = 0, // timestamp
                      var sleep_end_time: Long = 0,   // timestamp
                      var deep_sleep_time: Int = 0,
                      var light_sleep_time: Int = 0,
                      var conscious_sleep_time: Int = 0,
                      var sleep_record: String = "",
                      var current_heart_rate: Int = 0,
                      var average_heart_rate: Int = 0,
                      var rest_heart_rate: Int = 0,
                      var heart_rate_record: String = "",
                      var peak_exercise: Int = 0,
                      var cardiopul_monary_exercise: Int = 0,
                      var fat_exercise: Int = 0
) {
    /**
     * Compares property by property and returns false at the first mismatch. A property added to
     * the constructor must also be checked here and in hashCode to keep the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null class, so this returns false; only exact WristDataModel
        // instances get past this check.
        if (javaClass != other?.javaClass) return false

        // Cannot fail after the class check; it smart-casts other so the lines below can read its
        // properties.
        other as WristDataModel

        if (serverId != other.serverId) return false
        if (b_user_id != other.b_user_id) return false
        if (dayTimeStamp != other.dayTimeStamp) return false
        if (distance != other.distance) return false
        if (burn_calories != other.burn_calories) return false
        if (walk_step != other.walk_step) return false
        if (total_active_time != other.total_active_time) return false
        // Strings compare by content through ==, not by reference.
        if (sport_record != other.sport_record) return false
        if (sleep_start_time != other.sleep_start_time) return false
        if (sleep_end_time != other.sleep_end_time) return false
        if (deep_sleep_time != other.deep_sleep_time) return false
        if (light_sleep_time != other.light_sleep_time) return false
        if (conscious_sleep_time != other.conscious_sleep_time) return false
        if (sleep_record != other.sleep_record) return false
        if (current_heart_rate != other.current_heart_rate) return false
        if (average_heart_rate != other.average_heart_rate) return false
        if (rest_heart_rate != other.rest_heart_rate) return false
        if (heart_rate_record != other.heart_rate_record) return false
        if (peak_exercise != other.peak_exercise) return false
        if (cardiopul_monary_exercise != other.cardiopul_monary_exercise) return false
        if (fat_exercise != other.fat_exercise) return false

        return true
    }

    /**
     * Folds each property into the result as result = 31 * result + hash, in the same order as
     * equals. For example, serverId 1 and b_user_id 2 give 31 * 1 + 2 = 33 after two steps.
     */
    override fun hashCode(): Int {
        var result = serverId.hashCode()
        result = 31 * result + b_user_id.hashCode()
        result = 31 * result + dayTimeStamp.hashCode()
        // Int properties add their own value, while the Long properties above go through hashCode,
        // which mixes their high and low 32 bits.
        result = 31 * result + distance
        result = 31 * result + burn_calories
        result = 31 * result + walk_step
        result = 31 * result + total_active_time
        result = 31 * result + sport_record.hashCode()
        result = 31 * result + sleep_start_time.hashCode()
        result = 31 * result + sleep_end_time.hashCode()
        result = 31 * result + deep_sleep_time
        result = 31 * result + light_sleep_time
        result = 31 * result + conscious_sleep_time
        result = 31 * result + sleep_record.hashCode()
        result = 31 * result + current_heart_rate
        result = 31 * result + average_heart_rate
        result = 31 * result + rest_heart_rate
        result = 31 * result + heart_rate_record.hashCode()
        result = 31 * result + peak_exercise
        result = 31 * result + cardiopul_monary_exercise
        result = 31 * result + fat_exercise
        return result
    }

    /**
     * Prints every property, including the full sport, sleep and heart-rate record strings, so the
     * output grows with those strings.
     */
    override fun toString(): String {
        return "WristDataModel(serverId=$serverId, b_user_id=$b_user_id, dayTimeStamp=$dayTimeStamp, distance=$distance, " +
                "burn_calories=$burn_calories, walk_step=$walk_step, total_active_time=$total_active_time, sport_record=$sport_record, " +
                "sleep_start_time=$sleep_start_time, sleep_end_time=$sleep_end_time, deep_sleep_time=$deep_sleep_time, " +
                "light_sleep_time=$light_sleep_time, conscious_sleep_time=$conscious_sleep_time, sleep_record=$sleep_record, " +
                "current_heart_rate=$current_heart_rate, average_heart_rate=$average_heart_rate, rest_heart_rate=$rest_heart_rate, " +
                "heart_rate_record=$heart_rate_record, peak_exercise=$peak_exercise, cardiopul_monary_exercise=$cardiopul_monary_exercise, " +
                "fat_exercise=$fat_exercise)"
    }

}
