/*
 * Drives the measurement home screen: it loads index data for the current device, today's diet and
 * exercise record, plan summaries and the wristband step goal through use-case objects, and pushes
 * each result to iMeasureMasterView. Several callbacks null-assert that field, so it must be set
 * before their results arrive. Loaded plan data is also turned into navigation intents for the
 * calendar, per-day detail, start-plan and data-choice screens. showOtherData combines the plan
 * model with latestMeasuredDataModel from the base presenter to set the intake and consume
 * targets. Food and sport records are sent as one-item lists, and weight uploads are gated by a
 * stored switch and token read from KeepSet.spHelper.
 */
package com.torravel.health.measure.presentation.impl

import android.content.Context
import android.content.Intent

import com.google.gson.JsonObject
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.dietexercise.bizcase.GetDietExerciseDataCase
import com.torravel.health.dietexercise.bizcase.GetFoodQueryDataCase
import com.torravel.health.dietexercise.constant.FoodQueryConstant
import com.torravel.health.dietexercise.model.DietExerciseDataModel
import com.torravel.health.dietexercise.model.FoodModel
import com.torravel.health.domain.base.exception.MyNetworkException
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.user.repository.impl.UserRepositoryImpl
import com.torravel.health.measure.bizcase.BleCase
import com.torravel.health.measure.bizcase.GetBuyIndexDataCase
import com.torravel.health.measure.model.BuyIndexDataModel
import com.torravel.health.measure.model.MeasureMainDataModel
import com.torravel.health.measure.presentation.MeasureMasterPresenter
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.view.behavior.IMeasureMasterView
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.other.widget.dialog.BaseDialog
import com.torravel.health.other.widget.dialog.MessageDialog
import com.torravel.health.system.KeepSet
import com.torravel.health.system.bizcase.SystemCase
import com.torravel.health.system.view.activity.KeepSetActivity
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.twentyoneplan.bizcase.GetPlanCalendarDataCase
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel
import com.torravel.health.twentyoneplan.model.StartPlanDataModel
import com.torravel.health.twentyoneplan.view.activity.PlanPerDayDetailActivity
import com.torravel.health.twentyoneplan.view.activity.StartPlanActivity
import com.torravel.health.twentyoneplan.view.activity.StartPlanChooseDataActivity
import com.torravel.health.twentyoneplan.view.activity.TwentyOnePlanCalendarActivity
import com.torravel.health.user.mapper.UserModelMapper
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel
import com.torravel.health.wristband.result.SportGoalResult
import com.torravel.health.wristband.stroe.WristBandStore

import java.util.Date

/**
 * Extends AbstractMeasurePresenter, which supplies view, getMeasureDataCase,
 * latestMeasuredDataModel and the base initData and onReceive, and the overrides here call those
 * base versions first.
 */
public class MeasureMasterPresenterImpl : AbstractMeasurePresenter<IMeasureMasterView>(), MeasureMasterPresenter {


    /**
     * Notified with the record after addMultipleFoodList writes the server id onto it; when null,
     * no listener is told.
     */
    var recordListener: AbstractMeasurePresenter.MeasureRecordListener? = null
    /**
     * Callbacks in showOtherData, getStartPlanData, getTomorrowDetail,
     * getTotalCalAndPerDayRecordId and getStartPlanDataOrWheelData use !! on this field, while
     * getDietExerciseData, getSportGoal, onReceive and addMultipleFoodList tolerate null.
     */
    var iMeasureMasterView: IMeasureMasterView? = null

    /**
     * Holds the WristBandStore object itself, used here only by getSportGoal.
     */
    internal var wristBandStore = WristBandStore

    internal var getStartPlanDataCase = GetStartPlanDataCase()

    internal var getPlanCalendarDataCase = GetPlanCalendarDataCase()

    internal var getDietExerciseDataCase = GetDietExerciseDataCase()
    internal var getFoodQueryDataCase = GetFoodQueryDataCase()

    /**
     * Used by hasWifiScale to list every bound device.
     */
    internal var bleCase = BleCase()

    override fun initData() {
        // The base initialisation runs first, then today's diet and exercise record is loaded with
        // every optional argument null.
        super<AbstractMeasurePresenter>.initData()
        getDietExerciseData(null, null, null, null, null)
        // Device index 0 is looked up; when there is no such device, the index data is not
        // refreshed.
        val currentDevice = BleCase().getCurrentDevice(0)
        if (currentDevice != null) {
            reInitData(currentDevice.deviceInfo.scaleName, currentDevice.deviceInfo.internalModel)
        }

    }

    /**
     * Requests index data for the given scale name and internal model; success is only logged, and
     * errors go to DefaultSubscriber's handling.
     */
    fun reInitData(scaleName:String, internalModel:String) {
        GetBuyIndexDataCase.getBuyIndexDataModel(scaleName,internalModel).subscribe(object :DefaultSubscriber<BuyIndexDataModel>(){
            override fun onNext(jsonObject: BuyIndexDataModel) {
                LogUtils.log("he","\u66f4\u65b0\u6307\u6807\u6210\u529f")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    override fun resume() {
        val user = CurUser.curUser
        val context = view.context
        // CurUser.curUser is null-asserted, so resume throws when no user is set; sync starts
        // before the home cards are reloaded.
        SynMeasuredDataService.startSyn(context, user!!.serverId)

        getMainOtherData()
    }


    /**
     * The master user is preferred. When there is no master, the current user held by
     * getMeasureDataCase.curUser is used. When neither path yields a user, a NullPointerException
     * is thrown, so callers must not assume a result.
     */
    override fun getMeasureUser(): UserModel {
        var masterUser = CurUser.masterUser
        if (masterUser == null) {

            if (getMeasureDataCase.curUser != null) {
                val curUser = getMeasureDataCase.curUser.curUser

                // The current user from the measure data case is returned when it is set.
                if (curUser != null) {
                    return curUser
                }
            } else {
                val curUser = CurUser.curUser

                if (curUser != null) {
                    return curUser
                }
            }
            throw NullPointerException()
        }


        return masterUser

    }


    /**
     * Plain delegate to getMeasureUser, so it throws in the same cases.
     */
    fun getUser(): UserModel {
        return getMeasureUser()
    }


    //获取首页其他相关数据

    override fun getOtherData() {
        // Same request and rendering as getMainOtherData; errors fall to DefaultSubscriber's
        // handling.
        getMeasureDataCase.getMeasureOtherDataModel().subscribe(object : DefaultSubscriber<MeasureMainDataModel>() {
            override fun onNext(measureMainDataModel: MeasureMainDataModel) {
                showOtherData(measureMainDataModel)
            }

        })
    }

    override fun getMainOtherData() {
        getMeasureDataCase.getMeasureOtherDataModel().subscribe(object : DefaultSubscriber<MeasureMainDataModel>() {
            override fun onNext(measureMainDataModel: MeasureMainDataModel) {
                showOtherData(measureMainDataModel)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    /**
     * Targets are recomputed only when a latest measurement exists. With planFlag 1, intake is bmr
     * × 10 × profession_coefficient truncated to Int, so bmr 150 with coefficient 1.2 gives 1800,
     * and consume is the plan's calorie. Otherwise each card is reset to its own standard value.
     * The plan, diet and sport models are null-asserted inside that branch.
     */
    fun showOtherData(model: MeasureMainDataModel) {
        if(latestMeasuredDataModel != null){
            if (model.measurePlanModel!!.planFlag == 1) {
                model.measureDietModel!!.standIntake((latestMeasuredDataModel!!.bmr * 10f * model.measurePlanModel!!.profession_coefficient).toInt())
                model.measureSportModel!!.standConsume(model.measurePlanModel!!.calorie.toInt())
            } else {
                model.measureDietModel!!.standIntake(model.measureDietModel!!.standardIntake)
                model.measureSportModel!!.standConsume(model.measureSportModel!!.standardConsume)
            }
            model.measurePlanModel!!.setWeightChangeStr()
            model.measurePlanModel!!.setBodyFatChangeStr()
        }
        // The plan, diet and sport cards are shown even without a measurement, carrying whatever
        // values the model already had; the diary is shown only when present.
        iMeasureMasterView!!.showPlan(model.measurePlanModel)
        iMeasureMasterView!!.showDietRecord(model.measureDietModel)
        iMeasureMasterView!!.showSportRecord(model.measureSportModel)
        if (model.measureDiaryModel != null) {
            iMeasureMasterView!!.showDiary(model.measureDiaryModel)
        }
    }

    override fun getStartPlanData() {
        val startPlanData = getStartPlanDataCase.startPlanData

        // A progress subscriber on the view's context wraps the request. A non-null
        // twentyOnePlanTotalDataModel opens the plan calendar; otherwise the start-plan screen
        // receives the project, profession and measured-data lists.
        startPlanData.subscribe(object : ProgressSubscriber<StartPlanDataModel>(view.context) {
            override fun onNext(startPlanDataModel: StartPlanDataModel) {
                if (startPlanDataModel.twentyOnePlanTotalDataModel != null) {
                    val callIntent = TwentyOnePlanCalendarActivity.getCallIntent(view.context,
                            startPlanDataModel.twentyOnePlanTotalDataModel)
                    iMeasureMasterView!!.navigate(callIntent)
                } else {
                    val callIntent = StartPlanActivity.getCallIntent(view.context, startPlanDataModel.projectModelList, startPlanDataModel.professionModelList, startPlanDataModel.measuredDataModelList)
                    iMeasureMasterView!!.navigate(callIntent)
                }
            }

        })
    }

    override fun getTomorrowDetail(date: Date) {

        // Loads the plan item for the date string from DateUtils.dateToString and opens its
        // per-day detail, passing the constant 4 along with the item list and weights.
        getPlanCalendarDataCase.onClickCalendarItem(DateUtils.dateToString(date)).subscribe(object : ProgressSubscriber<CalendarPlanItemClickedDataModel>(view.context) {
            override fun onNext(model: CalendarPlanItemClickedDataModel) {
                val callIntent = PlanPerDayDetailActivity.getCallIntent(view.context, model.planPerDayDetailModelList, 4, model.weights)
                iMeasureMasterView!!.navigate(callIntent)
            }

        })

    }

    override fun getTotalCalAndPerDayRecordId(type: Int) {
        // Without a latest measurement, only a message dialog is shown and nothing is requested.
        // Otherwise today's record is loaded with every filter null, and the view gets one calorie
        // value, the type and the record id.
        if (latestMeasuredDataModel == null) {
            MessageDialog.Builder().setMessage("\u8bf7\u5148\u6d4b\u91cf,\u4ee5\u4fbf\u83b7\u53d6\u57fa\u7840\u8ba1\u7b97\u6570\u636e").setButtonTexts("\u786e\u5b9a").setContext(view.context).build().show()
        } else {
            getDietExerciseDataCase.getDietExerciseData(DateUtils.getCurrentDate(), null, null, null, null, null).subscribe(object : DefaultSubscriber<DietExerciseDataModel>() {
                override fun onNext(dietExerciseDataModel: DietExerciseDataModel) {
                    // Type 1 is the diet card (the day's intake); the sport card takes the day's consume target.
                    iMeasureMasterView!!.getTotalCalDayRecordId(if (type == 1) dietExerciseDataModel.baseCalorie else dietExerciseDataModel.consumeCalorie, type, dietExerciseDataModel.perDayRecordId)
                }

            })
        }
    }

    override fun getStartPlanDataOrWheelData(date: Date, day: Int) {
        getPlanCalendarDataCase.onClickCalendarItem(DateUtils.dateToString(date)).subscribe(object : ProgressSubscriber<CalendarPlanItemClickedDataModel>(view.context) {
            override fun onNext(model: CalendarPlanItemClickedDataModel) {
                // A null or empty measured-data list hands the model to onClickTodaySuccess. Any
                // entries open the data-choice screen with the same date string and day, passing
                // null and true as its other arguments.
                if (model.measuredDataModelList == null || model.measuredDataModelList!!.size == 0) {
                    iMeasureMasterView!!.onClickTodaySuccess(model)

                } else {

                    val intent = StartPlanChooseDataActivity.getCallIntent(view.context, model.measuredDataModelList, null, true, DateUtils.dateToString(date), day)
                    iMeasureMasterView!!.navigate(intent)
                }
            }

        })
    }

    /**
     * Always uses today's date and passes the five nullable arguments through unchanged; the
     * result reaches the view only when the view is set.
     */
    override fun getDietExerciseData(direction: Int?, basicCal: Int?, intakeClassId: Int?, consumeCal: Int?, consumeClassId: Int?) {
        getDietExerciseDataCase.getDietExerciseData(DateUtils.getCurrentDate(), direction, basicCal,
                intakeClassId, consumeCal, consumeClassId)
                .subscribe(object : DefaultSubscriber<DietExerciseDataModel>() {
                    override fun onNext(dietExerciseDataModel: DietExerciseDataModel) {
                        iMeasureMasterView?.rendPerDayRecordIdBaBack(dietExerciseDataModel.baseCalorie, dietExerciseDataModel.perDayRecordId, dietExerciseDataModel.consumeCalorie);
                    }

                })
    }


    override fun getSportGoal() {
        wristBandStore.getSportGoal().subscribe(object : DefaultSubscriber<SportGoalResult>() {
            override fun onNext(sportGoalResult: SportGoalResult) {
                // The goal arrives as a string and is parsed with Integer.parseInt, so it must
                // hold a plain integer.
                iMeasureMasterView?.getGoalSteps(Integer.parseInt(sportGoalResult.goal))
            }

        })
    }



    /**
     * Wraps the single food in a list so the multi-item add request can carry it. The item's
     * category goes to FoodQueryConstant.transformFoodAddQuickFood and to the request alike.
     */
    override fun addMultipleFoodList(foodModel: FoodModel, recordId: Long, foodOrSport: Int) {
        val addFoodList = ArrayList<FoodModel>()
        addFoodList.add(foodModel);

        val params = FoodQueryConstant.transformFoodAddQuickFood(addFoodList, foodModel.category, recordId)
        getFoodQueryDataCase.addMultipleFoodList(params, foodModel.category).subscribe(object : DefaultSubscriber<JsonObject>() {
            override fun onNext(jsonObject: JsonObject) {
                // The server id is read from the first element of data_id_ary, which must exist,
                // and written back onto the FoodModel the caller passed in.
                foodModel.recordId = jsonObject.get("data_id_ary").asJsonArray.get(0).asLong
                if (recordListener != null) {
                    recordListener !!.recordSuccess(foodModel);
                }

                if(iMeasureMasterView != null){

                    // A foodOrSport value of 0 routes to the food callback, and any other value
                    // routes to the sport callback; both receive the one-item list.
                    if (foodOrSport == 0) {
                        iMeasureMasterView!!.recordFoodSuccessBack(addFoodList);

                    } else {
                        iMeasureMasterView!!.recordSportSuccessBack(addFoodList);
                    }
                }else{
                    foodModel.recordId = jsonObject.get("data_id_ary").asJsonArray.get(0).asLong;
                }
            }

            // Beyond the default handling, only MyNetworkException messages are shown as a toast
            // on the view's context.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (e is MyNetworkException) {
                    ToastMaker.show(view.context, e.message);
                }
            }

        })
    }

    /**
     * Maps the model to the repository's user type and saves it through a new UserRepositoryImpl.
     */
    override fun saveDressToDb(userModel:UserModel?) {
        UserRepositoryImpl().saveDressToDb(UserModelMapper().modelToUser(userModel));
    }


    /**
     * Uploads only when the stored switch key_keep_set is true and key_keep_token is non-empty.
     * Every other case falls through to the final log line.
     */
    override fun uploadWeightToKeep(context: Context, weight: Float) {
        val sc = SystemCase();
        val keepOpen = KeepSet.spHelper.getBoolean("key_keep_set", false)
        val token = KeepSet.spHelper.getString("key_keep_token", "")
        // the token itself is never logged, only whether one is present
        val maskedToken = if (token.length == 0) "" else "***"
        LogUtils.log("zhao", "keepOpen:" + keepOpen + ",token:" + maskedToken);
        LogUtils.saveBleLog("MeasureMasterPresenterImpl", "keep\u5f00\u5173\u662f\u5426\u6253\u5f00:" + keepOpen + ":token\u503c\u4e3a:" + maskedToken);
        if (keepOpen) {
            if (token.length != 0) {

                sc.keepUploadValue(weight, token).subscribe(object : DefaultSubscriber<JsonObject>() {
                    override fun onNext(t: JsonObject?) {
                        if (t != null) {
                            LogUtils.saveBleLog("MeasureMasterPresenterImpl", "\u4e0a\u4f20keep\u6570\u636e\u8fd4\u56de\u53c2\u6570:" + t.toString());
                        }

                        // A code of 0 counts as success; t and its code field are null-asserted.
                        // Any other code shows a two-button dialog on the context passed in.
                        if (t!!.get("code")!!.asInt == 0) {
                            LogUtils.log("zhao", "\u4e0a\u4f20\u4f53\u91cd\u5230keep\u6210\u529f");
                        } else {
                            LogUtils.log("zhao", "\u4e0a\u4f20\u5931\u8d25,\u9519\u8bef\u7801:" + t.get("code")!!.asInt);
                            MessageDialog.Builder()
                                    .setMessage("Keep\u6388\u6743\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6\u6388\u6743")
                                    .setContext(context)
                                    .setButtonTexts("\u53d6\u6d88", "\u91cd\u65b0\u6388\u6743")
                                    .setDialogButtonClickListener(object :BaseDialog.DialogButtonClickListener{
                                        override fun onClick(which: Int) {
                                            // Only the second button, index 1, clears the stored
                                            // switch and opens KeepSetActivity; the first button
                                            // just closes the dialog.
                                            if (which == 1) {
                                                val spHelper = SpHelper.getInstance()
                                                val configEditor = spHelper.configEditor
                                                // With the flag switched off, later calls skip the
                                                // upload until the flag is set true again.
                                                configEditor.putBoolean("key_keep_set", false)
                                                configEditor.apply()
                                                context.startActivity(Intent(context, KeepSetActivity::class.java))
                                            }
                                        }
                                    })
                                    .build()
                                    .show()
                        }

                    }

                    // Errors are only logged; no dialog is shown and the stored switch stays
                    // unchanged.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        if (e != null) {
                            LogUtils.saveBleLog("MeasureMasterPresenterImpl", "\u4e0a\u4f20keep\u6570\u636e\u8fd4\u56de\u9519\u8bef\u53c2\u6570:" + e.message);
                        }

                        LogUtils.log("zhao", "\u4e0a\u4f20\u5931\u8d25,\u5931\u8d25\u539f\u56e0:" + e!!.message.toString());
                    }

                })
                // Returning here limits the final log line to the cases where no request was made.
                return
            }

        }
        LogUtils.log("zhao", "\u60a8\u8fd8\u672a\u6388\u6743,\u8bf7\u5148\u6388\u6743,\u624d\u80fd\u4e0a\u4f20\u6570\u636e\u5230keep");


    }


    /**
     * After the base handling, a current-device change hides the plan card; other actions are
     * ignored here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "intent_current_device_change" -> {
                iMeasureMasterView?.hideTwentyOnePlan()
            }

        }
    }


    /**
     * Returns true as soon as any bound device reports isWifiScale; an empty device list gives
     * false.
     */
    fun hasWifiScale(): Boolean {
        var hasWifiScale = false;
        for (model in bleCase.getAllDevice()){
            if (model.isWifiScale()) {
                hasWifiScale = true
                break
            } else
            {
                hasWifiScale=false
            }
        }
        return hasWifiScale;

    }



}
