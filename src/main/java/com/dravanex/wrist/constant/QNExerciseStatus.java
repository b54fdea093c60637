package com.dravanex.wrist.constant;

/**
 * 定义运动控制状态码
 */

public interface QNExerciseStatus {
    /**
     * The same codes as the APP_*_RUNNING values in WristSportStatusConst.
     */
    int APP_CONTINUE_EXERCISE = 0x54;//app send continue exercise
    int APP_PAUSE_EXERCISE = 0x53;//app send pause exercise
    int APP_FINISH_EXERCISE = 0x52;//app send finish exercise
    int APP_START_EXERCISE = 0x51;//app send start exercise

}
