/*
 * Sends requests to delete measured records through MeasuredDataStore, either at a given time or
 * without one, and tells the DeleteView when a request succeeds. Both methods join the record ids
 * into one comma-separated string before they subscribe.
 */
package com.torravel.foreign.measure.data.delete

import com.torravel.health.base.ApiResult
import com.torravel.health.base.BasePresenter
import com.torravel.health.base.SimpleSubscriber
import com.torravel.health.domain.ble.BleLogger
import com.torravel.health.domain.measure.UnknowData
import com.torravel.health.measure.store.MeasuredDataStore

class DeletePresenter(view: DeleteView) : BasePresenter<DeleteView>(view){
    override fun onStart() {

    }

    /**
     * Precondition: deleteList must not be empty, because its first element is read directly. With
     * ids 3, 7 and 9 the joined string becomes "3,7,9".
     */
    fun deleteMeasuresAtTime(deleteList :List<UnknowData>,time :Long) {

        // Join the ids of all records into a comma-separated list
        var idstr = deleteList[0].id.toString()
        if(deleteList.size>1) {
            deleteList.forEachIndexed { index, unknowData ->
                if(index==0){

                }else {
                    // Index 0 is skipped because it already seeded idstr, so each later id is
                    // appended after a comma.
                    idstr = idstr + "," + unknowData.id
                }
            }
        }

        // On success the view gets onDeleteSucceeded. On error the superclass handles the
        // throwable and the view gets no callback.
        MeasuredDataStore.deleteMeasuredDataAtTime(idstr,time).subscribe(object : SimpleSubscriber<ApiResult.Body?>() {
            override fun onNext(body: ApiResult.Body?) {
                super.onNext(body)
                BleLogger.logDebug("")
                view.onDeleteSucceeded()
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                BleLogger.logDebug("")
            }
        })

    }

    fun deleteMeasures(deleteList : List<UnknowData>) {
        // Join the ids of all records into a comma-separated list
        var idstr = deleteList[0].id.toString()
        if(deleteList.size>1) {
            deleteList.forEachIndexed { index, unknowData ->
                if(index==0){

                }else {
                    idstr = idstr + "," + unknowData.id
                }
            }
        }

        // The ids are joined the same way as in the timed delete, but success is reported through
        // onDeleteAllSucceeded instead.
        MeasuredDataStore.deleteMeasuredData(idstr).subscribe(object : SimpleSubscriber<ApiResult.Body?>() {
            override fun onNext(body: ApiResult.Body?) {
                super.onNext(body)
                BleLogger.logDebug("")
                view.onDeleteAllSucceeded()
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                BleLogger.logDebug("")
            }
        })
    }

}
