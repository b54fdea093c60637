/*
 * Maps daily wristband health records between three shapes: the WristHealthData response, the
 * WristData entity and the WristDataModel from the chart package. transform builds an entity from
 * a response and supplies the user id from the current user when the response has none.
 * modelToEntity and entityToModel copy the same set of fields one by one between entity and model.
 * A field added to one of these classes reaches the others only if each mapping that should carry
 * it copies it.
 */
package com.torravel.health.wristband.transform

import android.text.TextUtils
import com.torravel.health.chart.model.WristDataModel
import com.torravel.health.domain.wrist.WristData
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel
import com.dravanex.wrist.model.response.WristHealthData

object WristDataTransform {

    fun transform(bean: WristHealthData): WristData {
        val wristData = WristData()
        // serverId is set to 0 rather than taken from the response; modelToEntity, by contrast,
        // copies the model's serverId.
        wristData.serverId = 0
        // A null or empty b_user_id falls back to the current user's serverId, so CurUser.curUser
        // must be set at that point or the !! throws NullPointerException.
        if (TextUtils.isEmpty(bean.b_user_id)) {
            val curUser: UserModel? = CurUser.curUser
            wristData.b_user_id = curUser!!.serverId
        } else {
            // A non-empty b_user_id must be a decimal number: "42" becomes 42L, while a value such
            // as "abc" makes toLong throw NumberFormatException.
            wristData.b_user_id = bean.b_user_id.toLong()
        }
        wristData.dayTimeStamp = bean.dayTimeStamp
        wristData.distance = bean.distance
        wristData.burn_calories = bean.burn_calories
        wristData.walk_step = bean.walk_step
        wristData.sport_record = bean.sport_record
        wristData.sleep_start_time = bean.sleep_start_time
        wristData.sleep_end_time = bean.sleep_end_time
        wristData.deep_sleep_time = bean.deep_sleep_time
        wristData.light_sleep_time = bean.light_sleep_time
        wristData.conscious_sleep_time = bean.conscious_sleep_time
        wristData.sleep_record = bean.sleep_record
        wristData.current_heart_rate = bean.current_heart_rate
        wristData.average_heart_rate = bean.average_heart_rate
        wristData.rest_heart_rate = bean.rest_heart_rate
        wristData.heart_rate_record = bean.heart_rate_record
        wristData.total_active_time = bean.total_active_time
        wristData.peak_exercise = bean.peak_exercise
        wristData.cardiopul_monary_exercise = bean.cardiopul_monary_exercise
        wristData.fat_exercise = bean.fat_exercise
        return wristData
    }

    /**
     * Copies every field of the model, serverId included, onto a new entity with no defaults
     * substituted.
     */
    fun modelToEntity(model: WristDataModel): WristData {
        return WristData().apply {
            serverId = model.serverId
            b_user_id = model.b_user_id
            dayTimeStamp = model.dayTimeStamp
            distance = model.distance
            burn_calories = model.burn_calories
            walk_step = model.walk_step
            total_active_time = model.total_active_time
            sport_record = model.sport_record
            sleep_start_time = model.sleep_start_time
            sleep_end_time = model.sleep_end_time
            deep_sleep_time = model.deep_sleep_time
            light_sleep_time = model.light_sleep_time
            conscious_sleep_time = model.conscious_sleep_time
            sleep_record = model.sleep_record
            current_heart_rate = model.current_heart_rate
            average_heart_rate = model.average_heart_rate
            rest_heart_rate = model.rest_heart_rate
            heart_rate_record = model.heart_rate_record
            peak_exercise = model.peak_exercise
            cardiopul_monary_exercise = model.cardiopul_monary_exercise
            fat_exercise = model.fat_exercise

        }
    }

    /**
     * This reverses modelToEntity, but sport_record, sleep_record and heart_rate_record become ""
     * when they are null on the entity, so the model never holds null for these three strings.
     */
    fun entityToModel(info: WristData): WristDataModel {
        return WristDataModel().apply {
            serverId = info.serverId
            b_user_id = info.b_user_id
            dayTimeStamp = info.dayTimeStamp
            distance = info.distance
            burn_calories = info.burn_calories
            walk_step = info.walk_step
            total_active_time = info.total_active_time
            // For example, an entity with no sport record yields a model whose sport_record is "",
            // and the other fields are copied as they are.
            sport_record = info.sport_record ?: ""
            sleep_start_time = info.sleep_start_time
            sleep_end_time = info.sleep_end_time
            deep_sleep_time = info.deep_sleep_time
            light_sleep_time = info.light_sleep_time
            conscious_sleep_time = info.conscious_sleep_time
            sleep_record = info.sleep_record ?: ""
            current_heart_rate = info.current_heart_rate
            average_heart_rate = info.average_heart_rate
            rest_heart_rate = info.rest_heart_rate
            heart_rate_record = info.heart_rate_record ?: ""
            peak_exercise = info.peak_exercise
            cardiopul_monary_exercise = info.cardiopul_monary_exercise
            fat_exercise = info.fat_exercise
        }
    }
}
