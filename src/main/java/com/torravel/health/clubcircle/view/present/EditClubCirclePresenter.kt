/*
 * Saves an edited circle together with its list of image strings through ClubCircleStore. The
 * ProgressSubscriber is tied to the view, which shows progress while the request runs, and
 * view.saveEdit is called only after a successful response.
 */
package com.torravel.health.clubcircle.view.present

import com.torravel.health.airhealth.model.CircleModel
import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.clubcircle.store.ClubCircleStore

class EditClubCirclePresenter(view: EditClubCircleView):Presenter<EditClubCircleView>(view){
    fun saveEditCircle(circle: CircleModel,imgs:List<String>) {
        ClubCircleStore.saveEditCircle(circle,imgs)
                .subscribe(object : ProgressSubscriber<ApiResult.Status>(view) {
                   override fun onNext(t: ApiResult.Status) {
                        view.saveEdit()
                   }
               })
    }
}
