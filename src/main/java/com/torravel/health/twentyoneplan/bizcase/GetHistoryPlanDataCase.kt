/*
 * Builds lists of TwentyOnePlanTotalDataModel for the current master user from the history-plan
 * and step-plan data sources. Both methods follow the same path: they ask historyPlanRepository
 * for the user's data by serverId, turn each JSON response into a list with the matching
 * repository transform, and convert that list with modelMapper. The resulting Observable goes
 * through prepareThread before it is returned. The collaborators are internal vars, so they can be
 * swapped out.
 */
package com.torravel.health.twentyoneplan.bizcase

import com.torravel.health.base.prepareThread
import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.twentyoneplan.repository.HistoryPlanRepository
import com.torravel.health.domain.twentyoneplan.repository.impl.HistoryPlanRepositoryImpl
import com.torravel.health.twentyoneplan.mapper.TwentyOnePlanTotalDataModelMapper
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel
import com.torravel.health.user.model.CurUser
import rx.Observable

class GetHistoryPlanDataCase  :BizCase() {
    internal var curUser = CurUser

    internal var historyPlanRepository: HistoryPlanRepository = HistoryPlanRepositoryImpl();

    internal var modelMapper = TwentyOnePlanTotalDataModelMapper();

    /**
     * curUser.masterUser!! is read when this method is called, not when the Observable is
     * subscribed, so a missing master user throws right away.
     */
    fun getHistoryPlanData(): Observable<List<TwentyOnePlanTotalDataModel>> {
        val observable = historyPlanRepository
                .getHistoryPlanData(curUser.masterUser!!.serverId)
                .map {
                    jsonObj ->
                    modelMapper.tranformList(historyPlanRepository.transformTotalDataListJson(jsonObj))
                }
        return observable.prepareThread()
    }
    /**
     * Same steps as getHistoryPlanData, but it uses getDetailStepData and
     * transformStepDataListJson.
     */
    fun getStepPlanData(): Observable<List<TwentyOnePlanTotalDataModel>> {
        val observable = historyPlanRepository
                .getDetailStepData(curUser.masterUser!!.serverId)
                .map {
                    jsonObj ->
                    modelMapper.tranformList(historyPlanRepository.transformStepDataListJson(jsonObj))
                }
        return observable.prepareThread()
    }

}
