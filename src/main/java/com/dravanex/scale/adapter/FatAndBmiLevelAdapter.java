/*
 * Two calculations, one per index, each returning a level as a byte.
 */
package com.dravanex.scale.adapter;

import com.dravanex.scale.model.BleScaleData;

/**
 * 体脂率和 BMI 的等级 (发给秤端显示)
 */
public interface FatAndBmiLevelAdapter {
    byte getBodyfatLevel(BleScaleData data);

    byte getBmiLevel(BleScaleData data);
}
