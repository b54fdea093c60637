/*
 * Each sport type is its sport's high nibble from WristSportStatusConst with low nibble 7, for
 * example running 0x57.
 */
package com.dravanex.wrist.constant;

/**
 * describe: 手环运动类型
 */

public interface WristSportTypeConst {
    int SPORT_TYPE_WALK = 0x17;
    int SPORT_TYPE_RUNNING = 0x57;
    int SPORT_TYPE_BALL = 0x37;
    int SPORT_TYPE_FITNESS = 0x27;
    int SPORT_TYPE_SWIMMING = 0x47;
}
