/*
 * Sends the ids of unknown measurement records, joined by commas, to MeasuredDataStore to assign
 * them to a user or delete them; on success it logs and notifies the view, on error it only logs.
 */
package com.torravel.foreign.measure.view.presenter

import com.torravel.health.base.ApiResult
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.Presenter
import com.torravel.health.domain.measure.UnknowData
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.measure.store.MeasuredDataStore

class UnKnownMeasurePresenter(view: UnKnownMeasureView) : Presenter<UnKnownMeasureView>(view) {

    override fun initData() {

    }

    fun distributeData(deleteList: List<UnknowData>, userId: Long) {
        // The list must not be empty, as the first id is read directly; for ids 5, 9 and 12 the
        // loop builds "5,9,12".
        var ids = deleteList[0].dataId.toString()
        if (deleteList.size > 1) {
            deleteList.forEachIndexed { i, unknowData ->
                if (i != 0) ids = ids + "," + unknowData.dataId
            }
        }
        // The view gets distributeSuccess only from onNext; a failure leaves it without any
        // callback.
        MeasuredDataStore.distributeData(ids, userId).subscribe(object : DefaultSubscriber<ApiResult.Status>() {
            override fun onNext(t: ApiResult.Status?) {
                super.onNext(t)
                LogUtils.log("zhaobo", ids + "数据成功分配" + userId)
                view.distributeSuccess()

            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                LogUtils.log("zhaobo", ids + "分配失败" + userId)
            }
        })
    }

    /**
     * Builds the id string the same way as distributeData, with the same non-empty requirement,
     * and reports success through deleteSuccess.
     */
    fun deleteData(deleteList: List<UnknowData>) {
        var ids = deleteList[0].dataId.toString()
        if (deleteList.size > 1) {
            deleteList.forEachIndexed { i, unknowData ->
                if (i != 0) ids = ids + "," + unknowData.dataId
            }
        }

        MeasuredDataStore.deleteUnknownData(ids).subscribe(object : DefaultSubscriber<ApiResult.Status>() {
            override fun onNext(t: ApiResult.Status?) {
                super.onNext(t)
                LogUtils.log("zhaobo", ids + "数据成功删除")
                view.deleteSuccess()

            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                LogUtils.log("zhaobo", ids + "删除失败")
            }
        })
    }
}
