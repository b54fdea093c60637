/*
 * Loads one date's sport entries and deletes several entries at once through DietStore, passing
 * each outcome to the SportManagerView given at construction. Each call subscribes a
 * TitleBarSubscriber bound to that view to a DietStore observable. onNext hands the nested sport
 * list to rendView, or calls deleteMultipleSportSuccess after a delete.
 */
package com.torravel.health.dietexercise.presentation

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.clubcircle.apiresult.SportData
import com.torravel.health.dietexercise.DietStore
import com.torravel.health.domain.other.log.LogUtils

class SportManagerPresenter(view:SportManagerView):Presenter<SportManagerView>(view){

    fun getManageSportList(curDate:String){
        DietStore.getManageSportList(curDate).subscribe(object : TitleBarSubscriber<MutableList<MutableList<SportData>>>(view){
            override fun onNext(t: MutableList<MutableList<SportData>>) {
                view.rendView(t)
            }

            // This overrides onError to log the message, then passes it on to the base handling.
            override fun onError(e: Throwable) {
                LogUtils.log("hr",e.message)
                super.onError(e)
            }
        })
    }
    /**
     * deleteIds goes to DietStore as one unchanged string; failures take TitleBarSubscriber's
     * default onError, since only onNext is overridden.
     */
    fun deleteMultipleSport(deleteIds:String){
        DietStore.deleteMultipleSport(deleteIds).subscribe(object : TitleBarSubscriber<ApiResult.Status>(view){
            override fun onNext(t: ApiResult.Status) {
               view.deleteMultipleSportSuccess()
            }
        })
    }
}
