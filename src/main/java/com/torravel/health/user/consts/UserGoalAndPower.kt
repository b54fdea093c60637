/*
 * Lists the user goal and exercise-level choices, each with a display msg and an integer code.
 * Codes are not unique across the groups: 2 belongs to both GOAL_STAY_HEALTH and
 * POWER_OFTEN_EXERCISE.
 */
package com.torravel.health.user.consts

enum class UserGoalAndPower(val msg: String, val code: Int) {
    GOAL_NONE("未选择", 0),
    GOAL_LOSE_FAT("减脂", 1),
    GOAL_STAY_HEALTH("保持健康", 2),
    GOAL_GAIN_MUSCLE("增肌", 3),

    //新版本的  目标
    GOAL_NEW_MUSCLE("增肌", 4),
    GOAL_NEW_HEALTH("保持健康", 5),

    //新版本的 运动量
    POWER_OFTEN_EXERCISE("每周数次力量型运动，如器械练习", 2),
    POWER_LITTLE_EXERCISE("基础不错，但缺乏系统性训练", 6),
    POWER_OFTEN_RUN("每周数次有氧型运动，如跑步", 7)
}
