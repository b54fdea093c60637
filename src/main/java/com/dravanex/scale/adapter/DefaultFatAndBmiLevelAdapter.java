/*
 * Maps body fat and BMI to levels 1 to 4 using fixed thresholds, each checked with a strict
 * less-than.
 */
package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/**
 * 默认等级: 1 偏低, 2 标准, 3 偏高, 4 过高
 */
public class DefaultFatAndBmiLevelAdapter implements FatAndBmiLevelAdapter {

    /**
     * Body fat bounds 10 / 20 / 25 %.
     */
    @Override
    public byte getBodyfatLevel(BleScaleData data) {
        double fat = data.getBodyfat();
        // A bound belongs to the higher level: fat of exactly 10 gives 2, and exactly 25 gives 4.
        if (fat < 10) {
            return 1;
        } else if (fat < 20) {
            return 2;
        } else if (fat < 25) {
            return 3;
        }
        return 4;
    }

    /**
     * BMI bounds 18.5 / 24 / 28.
     */
    @Override
    public byte getBmiLevel(BleScaleData data) {
        double bmi = data.getBmi();
        // BMI 24.0 gives 3 and 28.0 gives 4; anything at or above 28 ends at the final return.
        if (bmi < 18.5) {
            return 1;
        } else if (bmi < 24) {
            return 2;
        } else if (bmi < 28) {
            return 3;
        }
        return 4;
    }
}
