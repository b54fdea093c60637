/*
 * Title-bar view that receives the fetched sport goal result.
 */
package com.torravel.health.wristband.view.settings

import com.torravel.health.base.BasePresenter
import com.torravel.health.wristband.result.SportGoalResult

interface SportGoalView : BasePresenter.TitleBarView {
    fun showSportGoal(result: SportGoalResult)
}
