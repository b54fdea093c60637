/*
 * Presenter for the history screen. It reads one month of a user's records from the repository,
 * maps them to view models and renders them. It deletes a selection through the store and then
 * broadcasts "action_ble_measured_data_delete" so other screens can refresh.
 */
package com.torravel.health.measure.presentation.impl

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.torravel.health.base.ApiResult
import com.torravel.health.base.Presenter
import com.torravel.health.base.ProgressSubscriber
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl
import com.torravel.health.measure.mapper.MeasuredDataModelMapper
import com.torravel.health.measure.model.MeasuredDataModel
import com.torravel.health.measure.store.MeasuredDataStore

import java.util.Date

class NewHistoryPresenter(view: NewHistoryView) : Presenter<NewHistoryView>(view) {
    val measureRepository = MeasureDataRepositoryImpl()
    val measureDataMapper = MeasuredDataModelMapper()

    /**
     * 获取一个月的测量数据
     */
    fun getMeasureDataList(userId: Long, date: Date) {
        // The repository result is returned directly, so loading and mapping run on the calling
        // thread.
        val results = measureRepository.getPeyMonthMeasuredDataWithUserId(userId,date)
        val modelList = measureDataMapper.tranformList(results)
        view.renderListData(modelList)
    }

    /**
     * 删除选中的数据
     */
    fun deleteSelectDataList(list: List<MeasuredDataModel>) {
        // The view itself serves as the progress context. The broadcast and deleteListSuccess
        // happen only in onCompleted, so only after the delete stream ends without error.
        MeasuredDataStore.deleteMeasuredData(list).subscribe(object : ProgressSubscriber<ApiResult<Any>>(view) {
            override fun onCompleted() {
                super.onCompleted()
                LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(Intent("action_ble_measured_data_delete"))
                view.deleteListSuccess()
            }

        })
    }
}
