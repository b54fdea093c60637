/*
 * Reads and sets the user's sport goal through WristBandStore, handling results with a
 * TitleBarSubscriber bound to the view. A fetched goal is handed to the view to draw. A successful
 * set shows a toast and sends the new goal as an in-process local broadcast under
 * action_sport_goal, so receivers in the app can update.
 */
package com.torravel.health.wristband.view.presenter

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.wristband.result.SportGoalResult
import com.torravel.health.wristband.stroe.WristBandStore
import org.jetbrains.anko.toast

class SportGoalPresenter(sportGoalView: SportGoalView) : Presenter<SportGoalView>(sportGoalView) {

    fun getSportGoal() {
        WristBandStore
                .getSportGoal()
                .subscribe(object : TitleBarSubscriber<SportGoalResult>(view) {
                    override fun onNext(t: SportGoalResult) {
                        view.rendSportGoal(t)
                    }
                })
    }

    fun setSportGoal(sportGoal: Int) {
        WristBandStore
                .setSportGoal(sportGoal)
                .subscribe(object : TitleBarSubscriber<ApiResult.Status>(view) {
                    override fun onNext(t: ApiResult.Status) {
                        // Only a success status shows the toast and broadcasts; a status that is
                        // not a success does nothing here.
                        if (t.isSuccess()) {
                            view.ctx.toast("目标设置成功")
                            //将运动目标广播出去
                            val intent = Intent("action_sport_goal")
                            // Receivers read the goal as an Int extra under key_sport_goal.
                            intent.putExtra("key_sport_goal", sportGoal)
                            LocalBroadcastManager
                                    .getInstance(view.ctx)
                                    .sendBroadcast(intent)
                        }
                    }
                })
    }
}
