/*
 * Builds the goal options for a list from the user's chosen shape and hands them to a
 * ChoseGoalView. buildRvData always makes four rows: three goal items that depend on the shape,
 * then a last row with a null item. It marks the rows whose item code matches userModel.choseGoal
 * and then calls renderRv. choseGoal only forwards a picked goal to the view.
 */
package com.torravel.health.user.presenter

import com.torravel.health.R
import com.torravel.health.base.BaseApplication
import com.torravel.health.base.Presenter
import com.torravel.health.user.consts.UserGoalAndPower
import com.torravel.health.user.consts.UserShape
import com.torravel.health.user.model.ChoseGoalBean
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.view.behavior.ChoseGoalView

class ChoseGoalPresenter(view: ChoseGoalView):Presenter<ChoseGoalView>(view){

    override fun initData() {

    }

    fun choseGoal(userGoalAndPower: UserGoalAndPower){
        view.choseGoal(userGoalAndPower)
    }

    fun buildRvData(userModel: UserModel){
        val rvData=ArrayList<ChoseGoalBean>()

        val shape=userModel.choseShape

        // A strong shape gets exercise-frequency options with empty descriptions, while any other
        // shape gets goal options whose descriptions come from string resources.
        val item1=if(shape==UserShape.SHAPE_STRONG.code){
            ChoseGoalBean(UserGoalAndPower.POWER_LITTLE_EXERCISE,"")
        }else {
            ChoseGoalBean(UserGoalAndPower.GOAL_LOSE_FAT, BaseApplication.getAppContext().resources.getString(R.string.goal_lost_des))
        }

        // A normal shape gets GOAL_NEW_MUSCLE and a strong shape gets POWER_OFTEN_RUN. Any other
        // shape, an unset code included, gets GOAL_GAIN_MUSCLE.
        val item2=if(shape==UserShape.SHAPE_NORMAL.code){
            ChoseGoalBean(UserGoalAndPower.GOAL_NEW_MUSCLE,BaseApplication.getAppContext().resources.getString(R.string.goal_gain_des))
        }else{
            if(shape==UserShape.SHAPE_STRONG.code){
                ChoseGoalBean(UserGoalAndPower.POWER_OFTEN_RUN,"")
            }else ChoseGoalBean(UserGoalAndPower.GOAL_GAIN_MUSCLE,BaseApplication.getAppContext().resources.getString(R.string.goal_gain_des))

        }

        val item3=if(shape==UserShape.SHAPE_NORMAL.code){
            ChoseGoalBean(UserGoalAndPower.GOAL_NEW_HEALTH,BaseApplication.getAppContext().resources.getString(R.string.goal_stay_des))
        }else{
            if(shape==UserShape.SHAPE_STRONG.code){
                ChoseGoalBean(UserGoalAndPower.POWER_OFTEN_EXERCISE,"")
            }else ChoseGoalBean(UserGoalAndPower.GOAL_STAY_HEALTH,BaseApplication.getAppContext().resources.getString(R.string.goal_stay_des))
        }
        val bean = ChoseGoalBean(null, "")
        rvData.add(item1)
        rvData.add(item2)
        rvData.add(item3)
        rvData.add(bean)
        val selectGoalCode = userModel.choseGoal
        // A code of 0 means no goal was chosen, so nothing is marked. The null-item row is skipped
        // because it has no code to compare.
        if (selectGoalCode != 0) {
            for (b in rvData) {
                if (b.item != null) {
                    if (b.item!!.code == selectGoalCode) {
                        b.isSelected = true
                    }
                }
            }
        }
        view.renderRv(rvData)
    }
}
