package com.torravel.health.measure.time;

import android.content.Context;

import com.torravel.health.measure.utils.MeasureUnit;

/**
 * 测量数据的显示, 按用户设置的体重单位 (见 MeasureUnit)
 */
public class MeasureHelper {
    private MeasureHelper() {
    }

    /**
     * A kg weight as text in the current unit; null counts as 0.
     */
    public static String formatWeight(Float weightKg, Context context) {
        return MeasureUnit.converterWeightValueWithUnit(weightKg == null ? 0f : weightKg, context);
    }
}
