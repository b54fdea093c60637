/*
 * Singleton presenter that supplies measurement-plan data for the signed-in user. getCurrentPlan
 * reads the locally stored record, and loadOtherData fetches a JSON summary and converts it
 * through OtherDataMapper. Both read the current user with !!, so they throw if called before a
 * user is set.
 */
package com.torravel.health.measure.service

import com.google.gson.JsonObject
import com.torravel.health.base.BaseApplication
import com.torravel.health.domain.measure.repository.MeasureDataGateway
import com.torravel.health.domain.measure.repository.MeasureRecordService
import com.torravel.health.domain.measure.store.MeasureDaoRepository
import com.torravel.health.domain.measure.store.MeasureRemoteSource
import com.torravel.health.domain.prefs.PrefsManager
import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.domain.user.service.UserService
import com.torravel.health.domain.user.service.impl.UserServiceImpl
import com.torravel.health.measure.convert.DetailConverter
import com.torravel.health.measure.convert.MeasureDataMapper
import com.torravel.health.measure.model.ChangeReport
import com.torravel.health.measure.model.MeasureNote
import com.torravel.health.measure.model.MeasureSummary
import com.torravel.health.measure.model.RangeLimit
import com.torravel.health.user.model.UserManager
import rx.Observable
import rx.functions.Func1

object MeasureRecordManager : ScheduledPresenter() {

    val userSession = UserManager
    private val application = BaseApplication.getInstance()
    private val userRepository: UserService = UserServiceImpl()
    private val measureRepository: MeasureDataGateway = MeasureDaoRepository()
    val measureOtherRepository: MeasureRecordService = MeasureRemoteSource()
    val configRepository = PrefsManager.getInstanceOrNull()

    private val planTransformer = MeasureDataMapper()
    val recordTransformer = DetailConverter()
    private val otherDataTransformer: Func1<JsonObject, MeasureSummary> = OtherDataMapper

    fun getCurrentPlan() = planTransformer.toRecord(measureRepository.loadRecord(userSession.currentUser!!.userId))


    /**
     * Each of the three sections (plan, sport, food) is filled from its nested object when its
     * flag equals 1, and with an empty object otherwise, with a marker field set to 1 or 0 to
     * match. These blocks run before the optional fields below, so weightRecord, upperLimit and
     * lowerLimit are never null when those fields are written.
     */
    private object OtherDataMapper : Func1<JsonObject, MeasureSummary> {
        override fun call(otherData: JsonObject): MeasureSummary {
            val measureOtherData = MeasureSummary()

            // A missing key, or any flag value other than 1, takes the empty branch.
            if (otherData.has("plan_flag") && otherData["plan_flag"].asInt == 1) {

                measureOtherData.weightRecord = (recordTransformer.transformPlan(measureOtherRepository.parseDevice(otherData["plan"].asJsonObject)))
                measureOtherData.weightRecord.weightDelta = 1
            } else {

                measureOtherData.weightRecord = ChangeReport()
                measureOtherData.weightRecord.weightDelta = (0)
            }

            if (otherData.has("sport_record_flag") && otherData["sport_record_flag"].asInt == 1) {
                measureOtherData.upperLimit = (recordTransformer.transformRecord(measureOtherRepository.parseScale(otherData["sport_record"].asJsonObject)))
                measureOtherData.upperLimit.minA = 1
            } else {
                measureOtherData.upperLimit = RangeLimit()
                measureOtherData.upperLimit.minA = 0
            }

            if (otherData.has("food_record_flag") && otherData["food_record_flag"].asInt == 1) {
                measureOtherData.lowerLimit = (recordTransformer.transformRecord(measureOtherRepository.parseScale(otherData["food_record"].asJsonObject)))
                measureOtherData.lowerLimit.minA = 1
            } else {
                measureOtherData.lowerLimit = RangeLimit()
                measureOtherData.lowerLimit.minA = 0
            }

            // note stays unset when this key is absent.
            if (otherData.has("diary_image_url")) {
                measureOtherData.note = MeasureNote()
                measureOtherData.note.text = otherData["diary_image_url"].asString
            }
            // Writes into whichever weightRecord the plan block produced, real or empty.
            if (otherData.has("plan_history_flag"))
                measureOtherData.weightRecord.age = (otherData["plan_history_flag"].asInt)
            // One value feeds two fields. For example, {"plan_flag":0,"basic_calorie":1500} yields
            // an empty lowerLimit whose maxValue is 1500 and a score of 1500.
            if (otherData.has("basic_calorie")) {
                measureOtherData.lowerLimit.maxValue = (otherData["basic_calorie"].asInt)
                measureOtherData.score = (otherData["basic_calorie"].asInt)
            }

            // Likewise, consume_calorie fills both upperLimit.maxLimit and category.
            if (otherData.has("consume_calorie")) {
                measureOtherData.upperLimit.maxLimit = (otherData["consume_calorie"].asInt)
                measureOtherData.category = (otherData["consume_calorie"].asInt)
            }
            if (otherData.has("intake_class_id"))
                measureOtherData.level = (otherData["intake_class_id"].asInt)


            return measureOtherData
        }
    }

    /**
     * The observable returned by deleteRecord for the current user's id is the data source. Each
     * JSON item it emits is mapped to a MeasureSummary before wrapRxResult is applied.
     */
    fun loadOtherData(): Observable<MeasureSummary> {
        val user = userSession.currentUser!!
        val remoteOb = measureOtherRepository.deleteRecord(user.userId)
        return remoteOb.map(otherDataTransformer).wrapRxResult()
    }
}
