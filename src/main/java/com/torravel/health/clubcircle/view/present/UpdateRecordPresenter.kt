/*
 * Sends a sport record update to DietStore using the record id, sport code, calories and sport
 * name from a SportData. On success the same SportData is passed back to the view, and on failure
 * the error message is shown as a toast.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.base.ApiResult
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.clubcircle.apiresult.SportData
import com.torravel.health.dietexercise.DietStore
import com.torravel.health.other.toast.ToastMaker

class UpdateRecordPresenter(view: UpdateRecordView) : Presenter<UpdateRecordView>(view) {
    fun updateRecordSport(sportData: SportData) {
        DietStore.updateRecordSport(sportData.recordId, sportData.sportCode, sportData.calories, sportData.sportName).subscribe(object : DefaultSubscriber<ApiResult.Status>() {
            // Overrides onError without calling super, so the toast is the only failure handling,
            // and it expects a non-null throwable.
            override fun onError(e: Throwable?) {
                ToastMaker.show(view.ctx,e!!.message)
            }

            override fun onNext(t: ApiResult.Status?) {
                view.updateRecordSportSuccess(sportData)
            }

        })
    }
}
