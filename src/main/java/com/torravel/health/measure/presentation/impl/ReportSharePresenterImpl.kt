/*
 * Loads one measurement report, and optionally a second one for comparison, and turns them into
 * the row list shown on a share screen. fetchData chains MeasuredDataStore lookups through
 * DeviceInfoCase to get ReportData. It then builds a head row, followed by either the plain item
 * rows or one compare row per item type both reports share, and ends with a fixed string row. The
 * builder helpers only copy fields into the share beans.
 */
package com.torravel.health.measure.presentation.impl

import com.torravel.health.base.Presenter
import com.torravel.health.domain.other.date.DateUtils
import com.torravel.health.measure.bizcase.DeviceInfoCase
import com.torravel.health.measure.model.ReportData
import com.torravel.health.measure.model.ShareCompareBean
import com.torravel.health.measure.model.ShareHeadBean
import com.torravel.health.measure.store.MeasuredDataStore
import com.torravel.health.measure.view.behavior.ReportShareView
import com.torravel.health.other.toast.ToastMaker
import com.torravel.health.user.model.CurUser
import com.torravel.health.user.model.UserModel
import com.torravel.health.user.store.UserStore
import com.torravel.health.measure.model.ReportItemData

import rx.Observable

class ReportSharePresenterImpl(view: ReportShareView) : Presenter<ReportShareView>(view) {

    fun fetchData(userId: Long, curDataId: Long, vsDataId: Long) {
        // The logged-in user in memory is preferred, and the database is read by userId only when
        // none is set.
        val curUser = if (CurUser.curUser != null) {
            CurUser.curUser!!
        } else {
            UserStore.getUserFromDb(userId)
        }

        val datas = mutableListOf<Any>()

        val reportDatas = mutableListOf<ReportData>()

        val formatData = MeasuredDataStore.getDataByServerId(curDataId).flatMap {
            deviceInfoCase.getReportWithMeasuredData(it, null)
        }
        var onlyCurData: Observable<ReportData> = formatData

        // A vsDataId of 0 means no comparison; otherwise the current report is saved into
        // reportDatas inside the flatMap and the stream emits the comparison report instead.
        if (vsDataId != 0L) {
            onlyCurData = formatData.flatMap { reportData ->
                reportDatas.add(reportData)
                MeasuredDataStore.getDataByServerId(vsDataId).flatMap {
                    deviceInfoCase.getReportWithMeasuredData(it, null)
                }
            }
        }

        onlyCurData.subscribe({ reportData ->
            reportDatas.add(reportData)

            // In both paths the current report is the first entry, so first() is the current data
            // and reportData is the comparison one whenever the size is above 1.
            val curMeasureData = reportDatas.first()

            val headBean = buildHeadBean(curUser, curMeasureData)
            datas.add(headBean)

            if (reportDatas.size > 1) {
                // Only types found in both reports become compare rows; if current has types 0, 1
                // and 2 and the comparison has 0 and 2, two rows are added.
                curMeasureData.list.forEach {
                    val type = it.type
                    if (reportData.hasItemData(type)){
                        val vsData = reportData.getItemData(type)
                        datas.add(buildCompareBean(it,vsData))
                    }
                }
            } else {
                datas.addAll(curMeasureData.list)
            }

            datas.add("底部")

            view.rendRv(datas)
        }, {
            it.printStackTrace()
            ToastMaker.show(view.ctx, "获取数据异常")
        })
    }

    private fun buildCompareBean(curMd:ReportItemData,vsMd:ReportItemData):ShareCompareBean{
        return ShareCompareBean(curMd.name,curMd.unit,curMd.valueString(),vsMd.valueString(),curMd.levelName(),vsMd.levelName(),curMd.pointerColor,vsMd.pointerColor)
    }

    private fun buildHeadBean(curUser: UserModel, curMeasureData: ReportData): ShareHeadBean{
        // The head's bar resource is taken from the current report's item of type 0, and the
        // measurement date is formatted with DateUtils.
        return ShareHeadBean(curUser.gender.toInt(),curUser.avatar,curUser.showName,DateUtils.dateToLongString(curMeasureData.md.date),
                curMeasureData.getItemData(0).barResId,curMeasureData.score,curMeasureData.scoreInfo)
    }

    /**
     * Created lazily on first use inside fetchData, so declaring it after the methods is fine.
     */
    private val deviceInfoCase: DeviceInfoCase by lazy {
        DeviceInfoCase()
    }
}
