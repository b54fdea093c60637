/*
 * Chooses a calculation method number from a body shape code and a goal code, and groups the
 * methods that isInterflow accepts. matchMethod answers 0 when either code is 0 or the pair is not
 * listed. Otherwise it answers 2, 4 or 10, written as literals that equal SINGLE_FREQUENCY,
 * DOUBLE_FREQUENCY_V2 and ATHLETIC_FREQUENCY.
 */
package com.torravel.health.measure.utils

import com.torravel.health.user.consts.UserGoalAndPower
import com.torravel.health.user.consts.UserShape

/**
 * 美体派计算方法的选择方法
 */
object SelfMethodUtils {

    const val DOUBLE_FREQUENCY_V2 = 4

    const val SINGLE_FREQUENCY = 2

    const val ATHLETIC_FREQUENCY = 10

    const val DOUBLE_FREQUENCY_V1 = 3

    const val SINGLE_FREQUENCY_V2 = 5


    //根据体型和目标选择计算方法，未选择体型或目标时返回0
    fun matchMethod(shapeType:Int,goalType:Int):Int{
        // This check runs first, so a slim shape with goal 0 still gives 0.
        if (shapeType == 0 || goalType == 0){
            return 0
        }
        return when (shapeType) {
            UserShape.SHAPE_SLIM.code -> {
                // 当为纤瘦体型时，不区分目标
                2
            }
            UserShape.SHAPE_NORMAL.code-> {
                when (goalType) {
                    UserGoalAndPower.GOAL_LOSE_FAT.code -> 2
                    UserGoalAndPower.GOAL_STAY_HEALTH.code,UserGoalAndPower.GOAL_GAIN_MUSCLE.code -> 4
                    UserGoalAndPower.GOAL_NEW_MUSCLE.code,UserGoalAndPower.GOAL_NEW_HEALTH.code -> 2
                    else -> 0
                }
            }
            // Strong shape also accepts the POWER_ codes as goals; normal shape does not list
            // them, so they give 0 there.
            UserShape.SHAPE_STRONG.code-> {
                when (goalType) {
                    UserGoalAndPower.GOAL_LOSE_FAT.code -> 2
                    UserGoalAndPower.GOAL_STAY_HEALTH.code,UserGoalAndPower.GOAL_GAIN_MUSCLE.code, UserGoalAndPower.POWER_OFTEN_EXERCISE.code -> 10
                    UserGoalAndPower.POWER_LITTLE_EXERCISE.code,UserGoalAndPower.POWER_OFTEN_RUN.code -> 4
                    else -> 0
                }
            }
            UserShape.SHAPE_PLIM.code-> {
                2
            }
            else -> 0

        }
    }

    //返回true的时候，就表示不一样的方法，
    fun isInterflow(method:Int):Boolean{

        // This is the same set MeasuredFixUtils.enableFix accepts: normal shape with muscle gain
        // gives 4 and true, while slim gives 2 and false.
        return (method == SelfMethodUtils.ATHLETIC_FREQUENCY || method == SelfMethodUtils.DOUBLE_FREQUENCY_V1 || method == SelfMethodUtils.DOUBLE_FREQUENCY_V2)
    }
}
