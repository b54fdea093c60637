/*
 * Holds one measurement's weight and fat rate next to the previous ones and turns each difference
 * into a Chinese message. buildWeightMessage and buildFatMessage both return this, so they can be
 * chained. The fat text starts with a comma so it can be appended to the weight text.
 */
package com.torravel.health.measure.model;

import com.torravel.health.domain.format.NumberFormats;
import com.torravel.health.domain.prefs.PrefsManager;

import java.util.Date;

/**
 * 和上次测量的变化
 */
public class ChangeReport {
    public float weight;//当前这次测量体重
    public float lastWeight;//这次减重的的测量的体重
    public int weightDelta;//体重变化的数据
    public float fatRate;//当前这脂肪率
    public float lastFatRate;//这次减重的测量的脂肪率
    public int fatDelta;//脂肪变化的数据

    public int trend;//变化的趋势
    public int age;
    public int rank;
    public int bmiLevel;
    public int bodyAge;
    public int count;
    public Date recordTime;
    public float fatMass;//脂肪量

    public float muscleMass;//肌肉量
    public String weightMessage;
    public String fatMessage;

    /**
     * A weight of 0 means there is no measurement today. Otherwise the sign of weight minus
     * lastWeight picks increase, no change or decrease, and the absolute difference is formatted
     * in the user's weight unit.
     */
    public ChangeReport buildWeightMessage() {
        if (weight == 0) {
            this.weightMessage = "今天没有测量数据,请先测量";
        } else if (weight > lastWeight) {
            weightMessage = "增加体重" + PrefsManager.getInstanceOrNull().formatWeight(weight - lastWeight);
        } else if (weight == lastWeight) {
            weightMessage = "体重没有变化";
        } else {
            weightMessage = "减去体重" + PrefsManager.getInstanceOrNull().formatWeight(lastWeight - weight);
        }
        return this;
    }

    public ChangeReport buildFatMessage() {
        // A zero fat rate yields an empty string, so nothing is appended. For example, 20.5 now
        // against 21.0 before gives ",减去脂肪0.5%".
        if (fatRate == 0) {
            fatMessage = "";
        } else if (fatRate > lastFatRate) {
            fatMessage = ",增加脂肪" + NumberFormats.formatOneDecimal(fatRate - lastFatRate) + "%";
        } else if (fatRate == lastFatRate) {
            fatMessage = ",脂肪没有变化";
        } else {
            fatMessage = ",减去脂肪" + NumberFormats.formatOneDecimal(lastFatRate - fatRate) + "%";
        }
        return this;
    }

    public ChangeReport() {
    }
}
