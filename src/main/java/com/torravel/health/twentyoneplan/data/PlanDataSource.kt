/*
 * Loads the master user's plan summaries as current and past lists. Each fetch asks the plan
 * service for raw data, parses it, converts it with the mapper, and then applies the shared
 * schedulers.
 */
package com.torravel.health.twentyoneplan.data

import com.torravel.health.base.applySchedulers
import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.domain.plan.service.PlanService
import com.torravel.health.domain.plan.service.impl.PlanServiceImpl
import com.torravel.health.twentyoneplan.mapper.PlanMapper
import com.torravel.health.twentyoneplan.model.PlanSummary
import com.torravel.health.user.model.UserManager
import rx.Observable

class PlanDataSource : ScheduledPresenter() {
    private var userManager = UserManager

    /**
     * Public and mutable, so another service or mapper can be assigned before any fetch runs.
     */
    var repository: PlanService = PlanServiceImpl()
    var converter = PlanMapper()

    fun fetchCurrentPlans(): Observable<List<PlanSummary>> {
        // If there is no master user, the !! throws before any Observable is built.
        return repository.requestPlanList(userManager.getMasterUser()!!.userId)
                .map { repository.parsePlanList(it).run { converter.convertList(this) } }
                .applySchedulers()
    }

    /**
     * 过去的挑战
     */
    fun fetchPastPlans(): Observable<List<PlanSummary>> {
        // Uses the single-plan request and parser, unlike the list calls above, but still converts
        // the parsed result with convertList.
        return repository.requestPlan(userManager.getMasterUser()!!.userId)
                .map { converter.convertList(repository.parsePlan(it)) }
                .applySchedulers()
    }
}
