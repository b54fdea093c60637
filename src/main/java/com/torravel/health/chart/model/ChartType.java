/*
 * Lists the six chart metrics, each with a display name and a drawable, and formats values and
 * picks units per metric. WEIGHT consults SpHelper on every call, so its text and its unit follow
 * the current user preference.
 */
package com.torravel.health.chart.model;

import com.torravel.health.R;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.sp.SpHelper;

/**
 * 描述:报表数据类型
 */
public enum ChartType {
    WEIGHT("体重", R.drawable.report_weight), BMI("BMI", R.drawable.report_bmi), BODYFAT("体脂率", R.drawable.report_bodyfat), WATER("体水分", R.drawable.report_water),
    MUSCLE("骨骼肌率", R.drawable.report_muscle), BMR("基础代谢率", R.drawable.report_bmr);

    String name;
    int imageResId;

    //枚举的构造方法
    ChartType(String name, int imageResId) {
        this.name = name;
        this.imageResId = imageResId;
    }

    //根据数据类型对数据进行格式化
    public String formatValue(float value) {
        switch (this) {
            case BMR:
                // The cast truncates rather than rounds, so 1505.9 shows as "1505".
                return String.valueOf((int) value);
            case WEIGHT:
                //kg和斤的换算问题
                return SpHelper.getInstance().isKg() ? NumberUtils.format2(value) : NumberUtils.format(value * 2);
            default:
                return NumberUtils.format(value);
        }
    }

    //获取名称
    public String getName() {
        return name;
    }

    //获取图片的资源ID
    public int getImageResId() {
        return imageResId;
    }

    //获取单位
    public String getUnit() {
        switch (this) {
            case BODYFAT:
            case MUSCLE:
            case WATER:
                return "%";
            case BMR:
                return "kcal";
            case WEIGHT:
                return SpHelper.getInstance().getWeightUnit();
            default:
                // BMI is the only type reaching this branch, so it shows no unit.
                return "";
        }
    }
}
