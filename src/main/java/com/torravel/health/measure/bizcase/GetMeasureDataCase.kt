/*
 * Loads the current user's measurement data and turns it into models for the measure screens. The
 * last stored measurement is read synchronously and passed through measureDataMapper. Plan, sport,
 * diet and diary data arrive as a JSON Observable that transformerOtherData converts into a
 * MeasureMainDataModel. The stream is then passed through prepareThread from BizCase. The
 * repositories and mappers are internal vars, so code in the same module can swap them before
 * calling these methods. A user must be held in CurUser first, because both user-based methods
 * force-unwrap it.
 */
package com.torravel.health.measure.bizcase

import com.google.gson.JsonObject
import com.torravel.health.base.BaseApplication
import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.measure.repository.MeasureDataRepository
import com.torravel.health.domain.measure.repository.MeasureOtherDataRepository
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.domain.measure.repository.impl.MeasureOtherDataRepositoryImpl
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.domain.user.repository.UserRepository
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.measure.mapper.MeasureOtherDataModelMapper
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.MeasureDiaryModel
import com.torravel.health.measure.model.MeasureMainDataModel
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.model.MeasurePlanModel
import com.torravel.health.measure.model.MeasureSportOrDietRecordModel
import com.torravel.health.user.model.CurUser
import java.util.Date
import rx.Observable
import rx.functions.Func1

object GetMeasureDataCase : BizCase() {

    /**
     * Both user-based methods read curUser.curUser from here and throw a NullPointerException when
     * it is null.
     */
    internal var curUser: CurUser = CurUser
    internal var context: BaseApplication = BaseApplication.getAppContext()
    internal var userRepository: UserRepository = UserRepositoryImpl()
    internal var measureDataRepository: MeasureDataRepository = MeasureDataRepositoryImpl()
    internal var measureOtherDataRepository: MeasureOtherDataRepository = MeasureOtherDataRepositoryImpl()
    internal var spHelper: SpHelper? = SpHelper.getInstance()

    internal var measureDataMapper: MeasuredDataModelMapper = MeasuredDataModelMapper()
    internal var measureOtherDataModelMapper: MeasureOtherDataModelMapper = MeasureOtherDataModelMapper()


    /**
     * Builds one MeasureMainDataModel for each JSON object emitted. Plan, sport and diet
     * sub-models are always assigned. Each is either mapped from its nested object when its flag
     * equals 1, or created empty with flag 0 when the flag is missing or holds any other number.
     * The later steps rely on this when they write into these models.
     */
    internal var transformerOtherData: Func1<JsonObject, MeasureMainDataModel> = Func1< JsonObject, MeasureMainDataModel>{ json ->
       var measureMainDataModel = MeasureMainDataModel()

        //处理plan数据
        if(json.has("plan_flag")) {
            // With plan_flag 1, "plan" must be present as an object; otherwise the !! or
            // asJsonObject call throws and the Observable emits an error.
            if(json["plan_flag"]!!.asInt == 1) {
                //解析plan
                measureMainDataModel.measurePlanModel = measureOtherDataModelMapper.transformPlanModel(measureOtherDataRepository.getMeasurePlan(json["plan"]!!.asJsonObject))
                measureMainDataModel.measurePlanModel.planFlag = 1
            }
            else {
                measureMainDataModel.measurePlanModel = MeasurePlanModel()
                measureMainDataModel.measurePlanModel.planFlag = 0
            }
        }
        else {
            measureMainDataModel.measurePlanModel = MeasurePlanModel()
            measureMainDataModel.measurePlanModel.planFlag = 0
        }

        //处理 sport record
        if(json.has("sport_record_flag")) {
            if(json["sport_record_flag"]!!.asInt == 1) {
                //解析sport record
                measureMainDataModel.measureSportModel = measureOtherDataModelMapper.transformSportDietRecord(measureOtherDataRepository.getMeasureSport(json["sport_record"]!!.asJsonObject))
                measureMainDataModel.measureSportModel.recordFlag = 1
            }
            else {
                 measureMainDataModel.measureSportModel = MeasureSportOrDietRecordModel()
                 measureMainDataModel.measureSportModel.recordFlag = 0
            }
        }
        else {
            measureMainDataModel.measureSportModel = MeasureSportOrDietRecordModel()
            measureMainDataModel.measureSportModel.recordFlag = 0
        }

        //处理饮食记录
        if(json.has("food_record_flag")) {
            // The diet record goes through transformSportDietRecord, the same mapper as the sport
            // record, because both fill a MeasureSportOrDietRecordModel.
            if(json["food_record_flag"]!!.asInt == 1) {
                //解析food record
                measureMainDataModel.measureDietModel = measureOtherDataModelMapper.transformSportDietRecord(measureOtherDataRepository.getMeasureSport(json["food_record"]!!.asJsonObject))
                measureMainDataModel.measureDietModel.recordFlag = 1
            }
            else {
                measureMainDataModel.measureDietModel = MeasureSportOrDietRecordModel()
                measureMainDataModel.measureDietModel.recordFlag = 0
            }
        }
        else {
            measureMainDataModel.measureDietModel = MeasureSportOrDietRecordModel()
            measureMainDataModel.measureDietModel.recordFlag = 0
        }

        //处理日记
        if(json.has("diary_image_url")) {
            // The diary model is assigned only when diary_image_url is present, so it stays at
            // whatever MeasureMainDataModel sets by default when that key is absent.
            measureMainDataModel.measureDiaryModel = MeasureDiaryModel()
            measureMainDataModel.measureDiaryModel.enlargeUrl = json["diary_image_url"]!!.asString
        }

        // This comes after the plan block, so measurePlanModel already exists, mapped or empty,
        // and historyPlanFlag can be set on either.
        if(json.has("plan_history_flag")) {
            measureMainDataModel.measurePlanModel.historyPlanFlag = json["plan_history_flag"]!!.asInt
        }

        //basic cal
        if(json.has("basic_calorie")) {
            // The same value fills two fields: basic_calorie 1800 gives the diet model
            // standardIntake 1800 and the top-level basicCal 1800.
            measureMainDataModel.measureDietModel.standardIntake = json["basic_calorie"]!!.asInt
            measureMainDataModel.basicCal = json["basic_calorie"]!!.asInt
        }

        if(json.has("consume_calorie")) {
            // Like basic_calorie, consume_calorie 300 sets both the sport model's standardConsume
            // and consumeCal to 300.
            measureMainDataModel.measureSportModel.standardConsume = json["consume_calorie"]!!.asInt
            measureMainDataModel.consumeCal = json["consume_calorie"]!!.asInt
        }

        if(json.has("intake_class_id")) {
            measureMainDataModel.intakeClassId = json["intake_class_id"]!!.asInt
        }


        // As the lambda's last expression, this is the value emitted downstream.
        measureMainDataModel
    }



    /**
     * 从本地获取最后一条测量数据
     */
    fun getLastMeasuredDataFromLocal(): MeasuredDataModel? {
        // This local val shadows the field, and !! fails fast when no user is held.
        val curUser = curUser.curUser!!
        // The lookup uses the user's serverId, not a local id.
        return measureDataMapper.transform(measureDataRepository.getLastMeasuredData(curUser.serverId))
    }


    /**
     * 获取测量相关的其他信息,包括计划信息,运动信息或饮食信息,日记信息
     */

    fun getMeasureOtherDataModel(): Observable< MeasureMainDataModel> {
        val curUser = curUser.curUser!!
        // The map runs transformerOtherData on each emitted JSON object, so any parse exception
        // there reaches subscribers as onError.
        return prepareThread(measureOtherDataRepository.getMeasureOtherData(curUser.serverId).map(transformerOtherData))
    }


    /**
     * 获取10天内相同时间的 resistance 值
     */
    fun getTenDaySameTimeResistance(userId: Long, measureTime: Date): Int {
        // This call passes straight to the repository with the caller's userId rather than
        // CurUser, so it works without a held user.
        return measureDataRepository.getTenDaySameTimeResistance(userId, measureTime)
    }


}
