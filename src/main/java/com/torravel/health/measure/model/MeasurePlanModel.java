/*
 * Holds one user's weight-loss plan state and builds display text for the change from start to
 * current weight and body fat. Each setter returns this, so calls can be chained. The start and
 * current values must be set before setWeightChangeStr or setBodyFatChangeStr runs, because both
 * methods only read those fields. standIntake multiplies by profession_coefficient, so that field
 * must be set first.
 */
package com.torravel.health.measure.model;

import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;

import java.util.Date;

/**
 * Description: 计划
 */
public class MeasurePlanModel {

    public int curPlanStepState;//当前计划阶段类型:1=减脂阶段；2=保持阶段；3=减脂增肌阶段
    public int userPlanId;
    public int planStatus;
    public int planFlag;//减肥计划完成标识：0-减肥计划未完成、1-减肥计划已完成
    public int historyPlanFlag;//历史减肥计划完成标识：0-历史减肥计划未完成、1-历史减肥计划已完成
    public int curPlanStep;//当前计划阶段:1=第一阶段；2=第二阶段；3=第三阶段
    public int positionDayOfPlan;// 位于减肥计划的第几天

    public float startWeight;
    public float startBodyFat;
    public Date planStartDate;
    public float currentWeight;
    public float currentBodyFat;
    public String weightChangeString;//体重改变
    public String bodyFatChangeString;//脂肪改变

    public float calorie;
    public int intakeDiscrepancy;//今日摄入差距

    public float profession_coefficient;//摄入系数 已知*此系数等于预计摄入
    public int standard_intake;
    public int standard_consume;


    /**
     * A current body fat of zero counts as no reading and gives an empty string. Any other result
     * starts with a comma. For example, start 25 and current 23 takes the last branch and formats
     * 2 through NumberUtils.
     */
    public MeasurePlanModel setBodyFatChangeStr() {
        if (currentBodyFat == 0) {
            bodyFatChangeString = "";
        } else if (currentBodyFat > startBodyFat) {
            bodyFatChangeString = "," + "增加脂肪" + NumberUtils.format(currentBodyFat - startBodyFat) + "%";
        } else if (currentBodyFat == startBodyFat) {
            bodyFatChangeString = "," + "脂肪没有变化";
        } else {
            bodyFatChangeString = "," + "减去脂肪" + NumberUtils.format(startBodyFat - currentBodyFat) + "%";
        }
        return this;
    }

    /**
     * A current weight of zero means no measurement today and gives a prompt. Otherwise the
     * absolute difference goes through SpHelper's weight formatter, so start 70 and current 68.5
     * formats 1.5 as a loss.
     */
    public MeasurePlanModel setWeightChangeStr() {
        if (currentWeight == 0) {
            weightChangeString = "今天没有测量数据,请先测量";
        } else if (currentWeight > startWeight) {
            weightChangeString = "增加体重" + SpHelper.getInstance().formatWeightString(currentWeight - startWeight);
        } else if (currentWeight == startWeight) {
            weightChangeString = "体重没有变化";
        } else {
            weightChangeString = "减去体重" + SpHelper.getInstance().formatWeightString(startWeight - currentWeight);
        }
        return this;
    }

    public MeasurePlanModel standIntake(int standIntake) {

        // The cast truncates toward zero: 2000 × 1.25 gives 2500, and 1999 × 0.5 gives 999. If the
        // coefficient is still its default 0, the stored intake becomes 0.
        this.standard_intake = (int) (standIntake * profession_coefficient);
        return this;
    }

    public MeasurePlanModel standConsume(int standConsume) {

        this.standard_consume = standConsume;
        return this;
    }


}
