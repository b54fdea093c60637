/*
 * Singleton presenter for the purchase flow, where each public method issues one repository call
 * and passes the result through wrapRxResult. Two Func1 mappers turn raw JSON replies into display
 * models. The index mapper also stores the indicators it sees as a side effect, so loading an
 * index refreshes the saved indicator list.
 */
package com.torravel.health.measure.service

import com.google.gson.JsonObject
import com.torravel.health.domain.measure.MeasureGroup
import com.torravel.health.domain.measure.MeasureItem
import com.torravel.health.domain.measure.store.BuyIndicatorService
import com.torravel.health.domain.measure.store.DeviceFacade
import com.torravel.health.domain.measure.store.DeviceInfoService
import com.torravel.health.domain.presenter.ScheduledPresenter
import com.torravel.health.measure.convert.MeasureGroupConverter
import com.torravel.health.measure.convert.MeasureItemConverter
import com.torravel.health.measure.convert.ParameterConverter
import com.torravel.health.measure.model.MeasureRecord
import com.torravel.health.measure.model.MeasureResult
import com.torravel.health.measure.model.PackageInfo2
import rx.functions.Func1

object BuyManager : ScheduledPresenter() {

    private val scaleRepository = DeviceInfoService()
    val buyIndexRepository = DeviceFacade()
    private val buyIndicatorRepository = BuyIndicatorService()
    val indexTransformer = MeasureGroupConverter()
    val billTransformer = MeasureItemConverter()
    private val dataModelMapper = ParameterConverter()

    /**
     * Parses first, then saves indicators, then transforms, so the stored list reflects every
     * index that has been mapped.
     */
    private object BuyIndexMapper : Func1<JsonObject, MeasureRecord> {
        override fun call(t: JsonObject): MeasureRecord {
            val buyIndex = buyIndexRepository.parseMeasure(t)
            BuyManager.saveIndexFor(buyIndex)
            return indexTransformer.transform(buyIndex)
        }
    }

    /**
     * Samples with level 0 are skipped. Each remaining sample becomes a MeasureItem, with subtitle
     * as name, tag as unit and count taken from indicatorCode for that subtitle. The whole list
     * goes to saveIndicators in one call, even when it is empty.
     */
    private fun saveIndexFor(buyIndex: MeasureGroup) {

        val measureList = ArrayList<MeasureItem>()
        buyIndex.samples.filter { it.level != 0 }.forEach {
            val mesure = MeasureItem()
            mesure.name = it.subtitle
            mesure.unit = it.tag
            mesure.count = buyIndicatorRepository.indicatorCode(it.subtitle)
            measureList.add(mesure)
        }
        buyIndicatorRepository.saveIndicators(measureList)
    }

    private object BuyBillMapper : Func1<JsonObject, List<MeasureResult>> {
        override fun call(t: JsonObject): List<MeasureResult> {
            // Requires "parameter_bill" to be present and to hold an array; a missing key or
            // another JSON type throws inside the mapping.
            val rawData = t["parameter_bill"].asJsonArray
            val measures = buyIndexRepository.convertRecords(rawData)
            return billTransformer.transform(measures)
        }
    }

    /**
     * BuyIndexMapper is passed to c on the device reply before the result is wrapped.
     */
    fun loadBuyIndex(scaleName: String, internalType: String) =
            buyIndexRepository.requestDevice(scaleName, internalType).c(BuyIndexMapper).wrapRxResult()

    fun loadBuyIndicator(orderCode: String, payType: String) = buyIndicatorRepository.requestIndicators(orderCode, payType).wrapRxResult()

    fun loadBillList() = buyIndexRepository.getSyncCallback().c(BuyBillMapper).wrapRxResult()

    fun createBuyOrder(dataModelList: List<PackageInfo2>, payType: String) = buyIndexRepository.fetchDeviceWithParam(dataModelMapper.toRequest(dataModelList, payType), payType).wrapRxResult()

    fun cancelBuyOrder(orderId: String) = buyIndexRepository.fetchDevice(orderId).wrapRxResult()

    fun payOrder(orderCode: String, orderDescription: String, money: Float, payType: String) = buyIndexRepository.uploadWeight(orderCode, orderDescription, money, payType).wrapRxResult()

    /**
     * With the literal on the left, a null internalModel gives false instead of throwing.
     */
    fun isCs20mScale(scaleName: String, internalType: String) = "CS20M" == scaleRepository.findDevice(scaleName, internalType).internalModel

}
