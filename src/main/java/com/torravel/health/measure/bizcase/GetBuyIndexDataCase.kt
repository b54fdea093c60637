/*
 * Exposes buying, billing and ordering operations as Rx Observables, each passed through
 * prepareThread before being returned. For index data, the raw response from buyIndexRepository is
 * transformed, its bought entries are handed to buyIndicatorRepository, and the result is mapped
 * to a BuyIndexDataModel. Most order calls pass straight to buyIndexRepository, but createOrder
 * first turns the models into request params with indexDataModelMapper. The mappers and
 * buyIndexRepository are single shared instances, while the device info and indicator repositories
 * are built anew on each access.
 */
package com.torravel.health.measure.bizcase

import com.google.gson.JsonObject
import com.torravel.health.domain.base.bizcase.BizCase
import com.torravel.health.domain.measure.BuyIndexData
import com.torravel.health.domain.measure.BuyIndicatorData
import com.torravel.health.domain.measure.repository.impl.BuyIndexRepositoryImpl
import com.torravel.health.domain.measure.repository.impl.BuyIndicatorRepositoryImpl
import com.torravel.health.domain.measure.repository.impl.DeviceInfoRepositoryImpl
import com.torravel.health.measure.mapper.AccountNoteDataModelMapper
import com.torravel.health.measure.mapper.BuyIndexDataModelMapper
import com.torravel.health.measure.mapper.IndexDataModelMapper
import com.torravel.health.measure.model.AccountNoteDataModel
import com.torravel.health.measure.model.BuyIndexDataModel
import com.torravel.health.measure.model.IndexDataModel
import com.torravel.health.base.prepareThread
import rx.Observable

/**
 * Shared singleton whose mappers are internal vars, each created once and reassignable within
 * the module.
 */
object GetBuyIndexDataCase : BizCase() {
    // The repositories read DbHelper.daoSession when built: made on each use, since DbHelper.init may open a new
    // session (a new Application).
    internal val deviceInfoRepository get() = DeviceInfoRepositoryImpl()
    /**
     * Built once when the object initialises, unlike the getter-based repositories next to it; as
     * a var, module code can replace it.
     */
    internal var buyIndexRepository = BuyIndexRepositoryImpl()
    /**
     * Every read of this property constructs a new repository, so the transform calls and the
     * final save in putBuyIndicatorToBase each use a different instance.
     */
    internal val buyIndicatorRepository get() = BuyIndicatorRepositoryImpl()

    internal var buyIndexDataModelMapper = BuyIndexDataModelMapper()

    internal var accountNoteDataModelMapper = AccountNoteDataModelMapper()

    internal var indexDataModelMapper = IndexDataModelMapper()


    fun getBuyIndexDataModel(scaleName: String, internalType: String): Observable<BuyIndexDataModel> {
        return buyIndexRepository.getBuyIndexData(scaleName, internalType)
                .map {
                    // Conversion, indicator saving and model mapping all run inside map, so an
                    // exception in any of them reaches subscribers as onError instead of a model.
                    val data = buyIndexRepository.transformBuyIndexData(it)
                    putBuyIndicatorToBase(data)

                    buyIndexDataModelMapper.transform(data)
                }.prepareThread()
    }


    fun isCS20M(scaleName: String, internalType: String): Boolean {
        var deviceInfo = deviceInfoRepository.getDeviceInfoWithScaleName(scaleName, internalType)
        // Exact, case-sensitive match on showName, so a value like "cs20m" gives false.
        return deviceInfo.showName == "CS20M"
    }

    // 购买指标做持久化处理
    internal fun putBuyIndicatorToBase(buyIndexData: BuyIndexData) {
        var list = mutableListOf<BuyIndicatorData>()
        for (indexData in buyIndexData.indexDataList) {
            // Entries with buyIndexType 0 are skipped; for types 0, 1 and 2, two indicators are
            // saved.
            if (indexData.buyIndexType != 0) {
                var data = BuyIndicatorData()
                data.indicatorName = indexData.nameCode

                data.validityDate = indexData.endDateStr
                data.indicatorType = buyIndicatorRepository.transform(indexData.nameCode)
                list.add(data)
            }
        }
        // Called even when nothing matched, with an empty list.
        buyIndicatorRepository.putBuyIndicatorDataList(list)
    }

    fun getBuyOwnIndicatorData(orderCode: String, payType: String): Observable<JsonObject> {
        return buyIndicatorRepository.getMyBuyIndexData(orderCode, payType).prepareThread()
    }


    /**
     * 获取账单列表
     */
    fun getAccountNoteDataModelList(): Observable<List<AccountNoteDataModel>> {
        return buyIndexRepository.getAccountNoteDataList()
                .map {
                    // Reads the array under "parameter_bill"; if that key is absent, get returns
                    // null and the stream errors.
                    val accountDataList = buyIndexRepository.transformAccountData(it.get("parameter_bill").asJsonArray)
                    accountNoteDataModelMapper.transform(accountDataList)
                }.prepareThread()
    }

    /***
     * 创建订单
     */
    fun createOrder(dataModelList: List<IndexDataModel>, payType: String): Observable<JsonObject> {
        // Params are built eagerly when createOrder is called, before any subscription; payType
        // goes into both the params and the repository call.
        var ajaxParams = indexDataModelMapper.transformToAjaxParams(dataModelList, payType)
        var map = buyIndexRepository.createOrder(ajaxParams, payType)
        return map.prepareThread()
    }

    /**
     * 取消订单
     */
    fun cancelOrder(orderId: String): Observable<JsonObject> {
        return buyIndexRepository.cancelOrder(orderId).prepareThread()
    }

    /**
     * 再一次充值订单
     */
    fun payAgain(orderCode: String, orderDescription: String, money: Float, payType: String): Observable<JsonObject> {
        return buyIndexRepository.payAgain(orderCode, orderDescription, money, payType).prepareThread()
    }
}
