/*
 * Groups fixed integer codes for the wristband's unit settings, such as weight, time format and
 * language, plus a few other constants.
 */
package com.dravanex.wrist.constant;

/**
 * 手环的数据常量
 */
public interface WristUnitConst {

    int SPORT_WALK_UNIT = 0;

    int CONSTANT_UNIT = 75;

    int WEIGHT_METRIC_UNIT = 1;
    int WEIGHT_BRITISH_UNIT = 2;

    int TIME_24_UNIT = 1;
    int TIME_12_UNIT = 2;

    int LANGUAGE_CN_UNIT = 1;
    int LANGUAGE_EN_UNIT = 2;

    int UNKNOWN_UNIT = 1;

    int SLEEP_ALL_UNIT = 0;
}
