/*
 * Sport control codes sent by the app and returned by the wristband. The high nibble picks the
 * sport: 1 walk, 2 fitness, 3 ball, 4 swimming, 5 running. App codes use low nibble 1 start, 2
 * finish, 3 pause, 4 continue, and wristband codes use 5 pause, 6 continue, 8 finish. For example,
 * running is 0x5_, so an app pause is 0x53 and the wristband's finish is 0x58. The running app
 * codes equal those in QNExerciseStatus.
 */
package com.dravanex.wrist.constant;

/**
 * describe:手环 运动控制状态码 运动数据类型
 */

public interface WristSportStatusConst {
    // 运动状态 app发
    int APP_START_WALK = 0x11;
    int APP_PAUSE_WALK = 0x13;
    int APP_CONTINUE_WALK = 0x14;
    int APP_FINISH_WALK = 0x12;

    int APP_START_RUNNING = 0x51;
    int APP_PAUSE_RUNNING = 0x53;
    int APP_CONTINUE_RUNNING = 0x54;
    int APP_FINISH_RUNNING = 0x52;

    int APP_START_FITNESS = 0x21;
    int APP_PAUSE_FITNESS = 0x23;
    int APP_CONTINUE_FITNESS = 0x24;
    int APP_FINISH_FITNESS = 0x22;

    int APP_START_SWIMMING = 0x41;
    int APP_PAUSE_SWIMMING = 0x43;
    int APP_CONTINUE_SWIMMING = 0x44;
    int APP_FINISH_SWIMMING = 0x42;

    int APP_START_BALL = 0x31;
    int APP_PAUSE_BALL = 0x33;
    int APP_CONTINUE_BALL = 0x34;
    int APP_FINISH_BALL = 0x32;

    // 运动状态 手环回
    int WRIST_PAUSE_WALK = 0x15;
    int WRIST_CONTINUE_WALK = 0x16;
    int WRIST_FINISH_WALK = 0x18;

    int WRIST_PAUSE_RUNNING = 0x55;
    int WRIST_CONTINUE_RUNNING = 0x56;
    int WRIST_FINISH_RUNNING = 0x58;

    int WRIST_PAUSE_FITNESS = 0x25;
    int WRIST_CONTINUE_FITNESS = 0x26;
    int WRIST_FINISH_FITNESS = 0x28;

    int WRIST_PAUSE_SWIMMING = 0x45;
    int WRIST_CONTINUE_SWIMMING = 0x46;
    int WRIST_FINISH_SWIMMING = 0x48;

    int WRIST_PAUSE_BALL = 0x35;
    int WRIST_CONTINUE_BALL = 0x36;
    int WRIST_FINISH_BALL = 0x38;
}
