/*
 * Three separate converters that each create a new model and copy fields from a plan, a sport or
 * diet record, or a diary entry. None of them checks for null, so a null argument throws on the
 * first field read. The plan converter copies its progress, weight, body-fat and calorie fields,
 * while the record converter keeps only the id and the total calorie.
 */
package com.torravel.health.measure.mapper;

import com.torravel.health.domain.measure.MeasureDiary;
import com.torravel.health.domain.measure.MeasurePlan;
import com.torravel.health.domain.measure.MeasureSportOrDietRecord;
import com.torravel.health.measure.model.MeasureDiaryModel;
import com.torravel.health.measure.model.MeasurePlanModel;
import com.torravel.health.measure.model.MeasureSportOrDietRecordModel;

public class MeasureOtherDataModelMapper {

    public MeasurePlanModel transformPlanModel(MeasurePlan plan){
        MeasurePlanModel planModel = new MeasurePlanModel();

        planModel.userPlanId=plan.userPlanId;
        planModel.planStartDate=plan.planStartDate;
        planModel.planStatus=plan.planStatus;
        planModel.positionDayOfPlan=plan.positionDayOfPlan;
        planModel.startWeight=plan.startWeight;
        planModel.startBodyFat=plan.startBodyFat;
        planModel.currentWeight=plan.currentWeight;
        planModel.currentBodyFat=plan.currentBodyFat;

        planModel.profession_coefficient=plan.profession_coefficient;
        planModel.calorie=plan.calorie;

        planModel.intakeDiscrepancy=plan.intakeDiscrepancy;
        planModel.curPlanStep=plan.curPlanStep;
        planModel.curPlanStepState=plan.curPlanStepState;

        return planModel;
    }
    /**
     * The source field is capitalised as TotalCalorie and maps to the model's totalCalorie. All
     * other record fields are dropped.
     */
    public MeasureSportOrDietRecordModel transformSportDietRecord(MeasureSportOrDietRecord record){
        MeasureSportOrDietRecordModel recordModel=new MeasureSportOrDietRecordModel();

        recordModel.recordId=record.recordId;
        recordModel.totalCalorie=record.TotalCalorie;

        return recordModel;
    }
    /**
     * Copies the diary text, both image URLs and the image flag unchanged.
     */
    public MeasureDiaryModel transformDiary(MeasureDiary diary){
        MeasureDiaryModel diaryModel = new MeasureDiaryModel();
        diaryModel.diaryId=diary.diaryId;
        diaryModel.content=diary.content;
        diaryModel.enlargeUrl=diary.enlargeUrl;
        diaryModel.thumbUrl=diary.thumbUrl;
        diaryModel.imgFlag=diary.imgFlag;

        return diaryModel;
    }
}
