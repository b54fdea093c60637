/*
 * Screen that draws a fetched sport goal and has a title bar.
 */
package com.torravel.health.wristband.view.presenter

import com.torravel.health.base.Presenter
import com.torravel.health.wristband.result.SportGoalResult

interface SportGoalView : Presenter.TitleBarView {
    fun rendSportGoal(t: SportGoalResult)
}
