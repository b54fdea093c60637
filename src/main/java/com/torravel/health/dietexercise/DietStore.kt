/*
 * Wraps the diet and sport record endpoints in Observables through a Retrofit service that QNApi
 * builds with createService. Calls that only report a status go through prepareForStatus. The list
 * calls use prepare and then map out the nested arrays. The per-day-id and sport-add calls use
 * prepareThread and read fields from the raw JsonObject. A typical sequence is
 * getDietExercisePeyDayData for a date, then an add call using the returned food_sport_record_id.
 */
package com.torravel.health.dietexercise

import com.google.gson.JsonObject
import com.torravel.health.base.ApiResult
import com.torravel.health.base.ApiResult.Status
import com.torravel.health.base.QNApi
import com.torravel.health.base.prepareThread
import com.torravel.health.clubcircle.apiresult.FoodData
import com.torravel.health.clubcircle.apiresult.SportData
import com.torravel.health.dietexercise.apiresult.PictureManagerResult
import com.torravel.health.dietexercise.apiresult.SportManagerResult

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.PUT

import rx.Observable

/**
 * QNApi supplies retrofit and service, and the createService lambda tells it how to build DietApi.
 */
object DietStore : QNApi<DietStore.DietApi>() {
    /**
     * These paths are relative, so they resolve against the Retrofit base URL. They must be const
     * because the annotations in DietApi use them.
     */
    const val KEY_GET_MANAGE_FOODLIST = "foods_and_sports/manage_food_list.json"
    const val KEY_GET_MANAGE_SPORTLIST = "foods_and_sports/manage_sport_list.json"
    const val KEY_GET_PERDAY_RECORD_ID = "foods_and_sports/day_start.json"
    const val KEY_RECORD_FOOD = "foods_and_sports/add_multiple_food.json"
    const val KEY_RECORD_SPORT = "foods_and_sports/add_multiple_sport.json"
    const val KEY_DELETE_MULTIPLE_FOOD = "foods_and_sports/delete_multiple_food.json"
    const val KEY_DELETE_MULTIPLE_SPORT = "foods_and_sports/delete_multiple_sport.json"
    const val KEY_UPDATE_RECORD_SPORT = "foods_and_sports/update_sport.json"


    override val createService = { retrofit.create(DietApi::class.java) }

    /**
     * The whole deleteIds string is sent as one "ids" form field. Its format is left to the
     * caller.
     */
    fun deleteMultipleFood(deleteIds: String): Observable<Status> {
        return service.deleteMultipleFood(deleteIds).prepareForStatus()
    }

    fun deleteMultipleSport(deleteIds: String): Observable<Status> {
        return service.deleteMultipleSport(deleteIds).prepareForStatus()
    }

    /**
     * Unwraps foodAry from PictureManagerResult and passes the list-of-lists nesting through
     * unchanged.
     */
    fun getManageFoodList(curDate: String): Observable<MutableList<MutableList<FoodData>>> {
        return service.getManageFoodList(curDate).prepare().map { it.foodAry }


    }

    fun getManageSportList(curDate: String): Observable<MutableList<MutableList<SportData>>> {
        return service.getManageSportList(curDate).prepare().map { it.sportAry }
    }


    /**
     * perDayRecordId is an Int here, while getDietExercisePeyDayData emits a Long, so callers must
     * narrow it. The sport add takes a Long.
     */
    fun addRecordDietFoodList(perDayRecordId: Int, foodParams: String): Observable<Status> {
        return service.addRecordDietFoodList(perDayRecordId, foodParams).prepareForStatus()
    }

    /**
     * Emits only the first element of data_id_ary. For example, a reply with data
     * {"data_id_ary":[42]} gives 42. An empty or missing array makes the map throw, and that
     * reaches subscribers as an error.
     */
    fun addRecordDietSportList(perDayRecordId: Long, sportParams: String): Observable<Long> {
        return service.addRecordDietSportList(perDayRecordId, sportParams).prepareThread().map { it.data.getAsJsonArray("data_id_ary").get(0).asLong }

    }

    /**
     * The wrapper takes recordId first, but DietApi takes sportCode first, and the call reorders
     * them. When name or duration is null, Retrofit leaves that field out, so only code, data_id
     * and calorie are sent.
     */
    fun updateRecordSport(recordId: Long, sportCode: String, calorie: Int, name: String? = null, duration: String? = null): Observable<Status> {
        return service.updateRecordSport(sportCode, recordId, calorie, name, duration).prepareForStatus()
    }

    /**
     * Returns the per-day food_sport_record_id that the add calls take. A reply without that key
     * makes the lookup throw, which surfaces as an error.
     */
    fun getDietExercisePeyDayData(curDate: String): Observable<Long> {
        // For example, data {"food_sport_record_id":7} emits 7L.
        return service.getDietExercisePerDayData(curDate).prepareThread().map {
            it.data.get("food_sport_record_id").asLong
        }
    }

    interface DietApi {
        @FormUrlEncoded
        @PUT(KEY_DELETE_MULTIPLE_FOOD)
        fun deleteMultipleFood(@Field("ids") deleteIds: String): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @PUT(KEY_DELETE_MULTIPLE_SPORT)
        fun deleteMultipleSport(@Field("ids") deleteIds: String): Observable<ApiResult<Any>>

        @FormUrlEncoded
        @PUT(KEY_GET_PERDAY_RECORD_ID)
        fun getDietExercisePerDayData(@Field("current_date") curDate: String): Observable<ApiResult<JsonObject>>

        @FormUrlEncoded
        @PUT(KEY_GET_MANAGE_FOODLIST)
        fun getManageFoodList(@Field("current_date") curDate: String): Observable<ApiResult<PictureManagerResult>>

        @FormUrlEncoded
        @PUT(KEY_GET_MANAGE_SPORTLIST)
        fun getManageSportList(@Field("current_date") curDate: String): Observable<ApiResult<SportManagerResult>>

        @FormUrlEncoded
        @PUT(KEY_RECORD_FOOD)
        fun addRecordDietFoodList(
                @Field("food_sport_record_id") perDayRecordId: Int,
                @Field("food_params") foodParams: String
        ): Observable<ApiResult<Any>>

        /**
         * Returns a JsonObject rather than Any so that addRecordDietSportList can read the created
         * ids from data_id_ary.
         */
        @FormUrlEncoded
        @PUT(KEY_RECORD_SPORT)
        fun addRecordDietSportList(@Field("food_sport_record_id") perDayRecordId: Long,
                                   @Field("sport_params") sportParams: String): Observable<ApiResult<JsonObject>>

        /**
         * The defaults on name and duration only matter for direct callers. updateRecordSport
         * always passes both values explicitly.
         */
        @FormUrlEncoded
        @PUT(KEY_UPDATE_RECORD_SPORT)
        fun updateRecordSport(@Field("code") sportCode: String,
                              @Field("data_id") recordId: Long,
                              @Field("calorie") calorie: Int,
                              @Field("name") name: String? = null,
                              @Field("duration_value") duration: String? = null): Observable<ApiResult<Any>>
    }

}
