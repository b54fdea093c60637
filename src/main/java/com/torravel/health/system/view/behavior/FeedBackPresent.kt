/*
 * Supplies the feedback type choices to its view and opens the feedback screen for a chosen type.
 */
package com.torravel.health.system.view.behavior

import com.torravel.health.R
import com.torravel.health.base.Presenter
import com.torravel.health.system.view.activity.FeedBackActivity

class FeedBackPresent(view: FeedBackTypeView) : Presenter<FeedBackTypeView>(view) {


    /**
     * Labels come from string resources and reach the view in this order with type codes 3, 2, 1,
     * 0, so the first row has the highest code.
     */
    override fun initData() {
        var list = arrayListOf<FeedBackData>()
        val ble = view.ctx.resources.getString(R.string.feedBack_BLE)
        list.add(buildUnitData(ble, 3))
        val use = view.ctx.resources.getString(R.string.feedBack_use)
        list.add(buildUnitData(use, 2))
        val advice = view.ctx.resources.getString(R.string.feedBack_advice)
        list.add(buildUnitData(advice, 1))
        val other = view.ctx.resources.getString(R.string.feedBack_other)
        list.add(buildUnitData(other, 0))
        view.rendView(list)
    }

    fun buildUnitData(name: String, type: Int): FeedBackData {
        return FeedBackData(name, type)
    }

    /**
     * Does nothing unless isLogin is true, and isLogin defaults to false.
     */
    fun choseFeedBackType(type: Int, isLogin: Boolean = false) {
        if (isLogin) {
            view.ctx.startActivity(FeedBackActivity.getCallIntent(view.ctx, type))
        }
    }
}
