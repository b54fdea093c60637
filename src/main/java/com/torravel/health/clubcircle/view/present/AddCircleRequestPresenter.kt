/*
 * Loads the permission options for joining a circle and sends a join or exit request built from
 * the user's choices. getCondition passes the fetched purviewList to rendPurView. addOrExitCircle
 * sends the selected flags and calls sendSuccessBack once a status arrives.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.clubcircle.apiresult.CircleConditionResult
import com.torravel.health.clubcircle.apiresult.PurViewModel
import com.torravel.health.clubcircle.store.ClubCircleStore

class AddCircleRequestPresenter(view: AddCircleRequestView) : Presenter<AddCircleRequestView>(view) {


    fun getCondition(circleId: Long) {
        ClubCircleStore.getAddCircleCondition(circleId).subscribe(object : TitleBarSubscriber<CircleConditionResult>(view) {
            override fun onNext(t: CircleConditionResult) {
                view.rendPurView(t.purviewList)
            }
        })
    }

    fun addOrExitCircle(joinOrExit: Int, userId: Long, clubId: Long, roleType: Int, purViewList: List<PurViewModel>,topicFlag:Boolean) {
        val list = mutableListOf<PurViewModel>()
        // Keeps only entries whose nameFlag matches one of four names, in their order within
        // purViewList, not the order of these checks.
        purViewList.forEach {
            if (it.nameFlag == "my_info") list.add(it)
            if (it.nameFlag == "my_measuring") list.add(it)
            if (it.nameFlag == "topic_measuring") list.add(it)
            if (it.nameFlag == "measurement_show_flag") list.add(it)
        }
        // At least two entries must match, or list[1] throws. A missing third or fourth entry is
        // sent as 0, and topicFlag becomes 1 or 0.
        ClubCircleStore.addOrExitClubCircle(joinOrExit, userId, clubId, roleType,list[0].selectFlag,list[1].selectFlag,if (list.size>2) list[2].selectFlag else 0,if (list.size>3) list[3].selectFlag else 0,if(topicFlag) 1 else 0).subscribe( object :TitleBarSubscriber<ApiResult.Status>(view){
            override fun onNext(t: ApiResult.Status) {
                view.sendSuccessBack()
            }
        })
    }
}
