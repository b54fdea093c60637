/*
 * Main-screen receiver that resolves the current user, syncs measured data and loads the summary
 * note into the view.
 */
package com.torravel.health.measure.presenter2

import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.measure.model.MeasureSummary
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.view.contract.MeasureCommonView
import com.torravel.health.user.model.User
import com.torravel.health.user.model.UserManager

class MeasureMainReceiver : BaseMeasureReceiver<MeasureCommonView>() {

    fun loadMainData() {
        recordManager.loadOtherData().subscribe(object : SimpleSubscriber<MeasureSummary>() {
            override fun onNext(measureMainDataModel: MeasureSummary) {
                showDetail(measureMainDataModel)
            }
        })
    }

    private fun showDetail(summary: MeasureSummary) {
        // The view is only called when a note exists, so a summary without one leaves the previous
        // detail in place.
        if (summary.note != null) {
            view.showDetail(summary.note)
        }
    }

    /**
     * Prefers UserManager's user and falls back to the record manager's session; with neither it
     * throws, and onReceive's user check throws with it.
     */
    override fun getUser(): User {
        var user = UserManager.getCurrentUser()
        if (user == null) {
            user = recordManager.userSession.getCurrentUser()
            if (user == null) {
                throw NullPointerException()
            }
        }
        return user
    }

    /**
     * Unlike getUser, this has no session fallback and throws when UserManager has no user. Sync
     * starts before the note is loaded.
     */
    override fun onResume() {
        val user = UserManager.getCurrentUser()
        if (user == null) {
            throw NullPointerException()
        }
        SynMeasuredDataService.syncMeasuredData(view.context, user.userId)
        loadMainData()
    }
}
