/*
 * Measurement presenter for the signed-in user. resume starts a data sync for CurUser and loads
 * extra main-screen data, and only a non-null diary from that data is shown.
 */
package com.torravel.health.measure.presentation.impl

import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.measure.model.MeasureMainDataModel
import com.torravel.health.measure.presentation.MeasureFamilyPresenter
import com.torravel.health.measure.service.SynMeasuredDataService
import com.torravel.health.measure.view.behavior.IMeasureView
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel

class MeasureFamilyPresenterImpl : AbstractMeasurePresenter<IMeasureView>(), MeasureFamilyPresenter {


    override fun getOtherData() {
        getMeasureDataCase.getMeasureOtherDataModel().subscribe(object : DefaultSubscriber<MeasureMainDataModel>() {

            override fun onNext(measureMainDataModel: MeasureMainDataModel) {
                showOtherData(measureMainDataModel)
            }
        })
    }

    private fun showOtherData(model: MeasureMainDataModel) {
        if (model.measureDiaryModel != null) {
            view.showDiary(model.measureDiaryModel)
        }
    }

    override fun getMeasureUser(): UserModel {
        // Falls back to the case's curUser when CurUser.curUser is null; if both are null, the !!
        // throws NullPointerException.
        return CurUser.curUser ?: getMeasureDataCase.curUser.curUser!!
    }

    override fun resume() {
        val curUser = CurUser.curUser
        // Needs CurUser.curUser to be non-null; the sync is started on every resume, before the
        // extra data is requested.
        SynMeasuredDataService.startSyn(view.context, curUser!!.serverId)//启动一次同步
        getOtherData()
    }

}
