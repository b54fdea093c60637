/*
 * Loads the sport goal from the server into the view and saves a new goal, announcing a successful
 * save within the app.
 */
package com.torravel.health.wristband.view.settings

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.wristband.api.WristbandApi
import com.torravel.health.wristband.result.SportGoalResult
import org.jetbrains.anko.toast

class SportGoalPresenter(sportGoalView: SportGoalView) : BasePresenter<SportGoalView>(sportGoalView) {
    fun loadSportGoal() {
        WristbandApi.fetchSportGoal().b(object : TitleBarSubscriber<SportGoalResult>(view) {
            override fun onNext(t: SportGoalResult) {
                view.showSportGoal(t)
            }
        })
    }

    /**
     * Only a body with isSuccess set triggers the toast and the broadcast. An unsuccessful body
     * produces no feedback from this method.
     */
    fun saveSportGoal(sportGoal: Int) {
        WristbandApi.saveConfig(sportGoal).b(object : TitleBarSubscriber<ApiResult.Body>(view) {
            override fun onNext(t: ApiResult.Body) {
                if (t.isSuccess) {
                    view.context.toast("目标设置成功")
                    // LocalBroadcastManager delivers action_sport_goal, with the saved value under
                    // key_sport_goal, only to receivers in this process.
                    LocalBroadcastManager.getInstance(view.context).sendBroadcast(Intent("action_sport_goal").putExtra("key_sport_goal", sportGoal))
                }
            }
        })
    }
}
