/*
 * Bundles the home measurement area's other data: plan, sport and diet records, diary, and calorie
 * figures.
 */
package com.torravel.health.measure.model;

/**
 * 首页测量区的其他数据: 计划, 运动, 饮食, 日记和基础热量
 */
public class MeasureMainDataModel {
    public MeasurePlanModel measurePlanModel;
    public MeasureSportOrDietRecordModel measureSportModel;
    public MeasureSportOrDietRecordModel measureDietModel;
    public MeasureDiaryModel measureDiaryModel;
    public int basicCal;
    public int consumeCal;
    public int intakeClassId;
}
