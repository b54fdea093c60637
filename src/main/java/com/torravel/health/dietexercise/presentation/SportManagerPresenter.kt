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

            // This overrides onError without calling super, so the base handling is skipped and
            // only the message is logged.
            override fun onError(e: Throwable) {
                LogUtils.log("hr",e.message)
            }
        })
    }
    fun deleteMultipleSport(deleteIds:String){
        // Failures fall to TitleBarSubscriber's own onError.
        DietStore.deleteMultipleSport(deleteIds).subscribe(object : TitleBarSubscriber<ApiResult.Status>(view){
            override fun onNext(t: ApiResult.Status) {
               view.deleteMultipleSportSuccess()
            }
        })
    }
}
