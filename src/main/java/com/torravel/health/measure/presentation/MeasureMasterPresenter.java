/*
 * The home-page measurement presenter contract extends MeasurePresenter with loading plan, diet
 * and exercise data, adding food records, saving the user's clothing-weight settings and uploading
 * a weight. Every method returns void, so results have to reach the screen by some other route
 * than return values.
 */
package com.torravel.health.measure.presentation;

import android.content.Context;

import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.user.model.UserModel;

import java.util.Date;

/**
 * 首页测量: 测量数据之外的计划, 饮食, 运动
 */
public interface MeasureMasterPresenter extends MeasurePresenter {
    void getMainOtherData();

    void getStartPlanData();

    void getTomorrowDetail(Date date);

    void getTotalCalAndPerDayRecordId(int type);

    void getStartPlanDataOrWheelData(Date date, int day);

    void getDietExerciseData(Integer direction, Integer basicCal, Integer intakeClassId, Integer consumeCal, Integer consumeClassId);

    void getSportGoal();

    void addMultipleFoodList(FoodModel foodModel, long recordId, int foodOrSport);

    void saveDressToDb(UserModel userModel);

    void uploadWeightToKeep(Context context, float weight);
}
