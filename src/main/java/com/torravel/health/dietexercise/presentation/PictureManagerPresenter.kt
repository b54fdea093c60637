/*
 * Loads one date's food entries and deletes several entries at once through DietStore, passing
 * each outcome to the PictureManagerView given at construction. Each call subscribes a
 * TitleBarSubscriber bound to that view to a DietStore observable. onNext hands the nested food
 * list to rendView, or calls deleteMultipleFoodSuccess after a delete.
 */
package com.torravel.health.dietexercise.presentation

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.TitleBarSubscriber
import com.torravel.health.clubcircle.apiresult.FoodData
import com.torravel.health.dietexercise.DietStore
import com.torravel.health.domain.other.log.LogUtils

class PictureManagerPresenter (view:PictureManagerView): Presenter<PictureManagerView>(view) {

    fun getManageFoodList(curDate:String){
        DietStore.getManageFoodList(curDate).subscribe(object : TitleBarSubscriber<MutableList<MutableList<FoodData>>>(view){
            override fun onNext(t: MutableList<MutableList<FoodData>>) {
                view.rendView(t)
            }

            // This overrides onError to log the failure, then passes it on to
            // TitleBarSubscriber's own error handling.
            override fun onError(e: Throwable) {
                LogUtils.log("hr","error")
                super.onError(e)
            }
        })
    }
    /**
     * deleteIds goes to DietStore as one unchanged string; only onNext is overridden, so failures
     * take TitleBarSubscriber's default onError.
     */
    fun deleteMultipleFood(deleteIds:String){
        DietStore.deleteMultipleFood(deleteIds).subscribe(object : TitleBarSubscriber<ApiResult.Status>(view){
            override fun onNext(t: ApiResult.Status) {
                view.deleteMultipleFoodSuccess()
            }
        })
    }

}
