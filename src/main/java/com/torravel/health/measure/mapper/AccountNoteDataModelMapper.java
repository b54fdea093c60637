/*
 * Converts account order records into view models by copying the order and payment fields one to
 * one. Each record's nested index list goes through IndexDataModelMapper in order mode, so only
 * name, order price, order type and code reach those entries. The list overload applies the
 * single-item transform in input order.
 */
package com.torravel.health.measure.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.measure.AccountNoteData;
import com.torravel.health.measure.model.AccountNoteDataModel;

import java.util.ArrayList;
import java.util.List;

public class AccountNoteDataModelMapper extends BaseModelMapper<AccountNoteDataModel, AccountNoteData> {
    /**
     * One shared instance serves every record this mapper converts.
     */
    IndexDataModelMapper indexDataModelMapper = new IndexDataModelMapper();

    @Override
    public AccountNoteDataModel transform(AccountNoteData accountNoteData) {
        AccountNoteDataModel accountNoteDataModel = new AccountNoteDataModel();

        accountNoteDataModel.id=accountNoteData.id;
        accountNoteDataModel.orderCode=accountNoteData.orderCode;
        accountNoteDataModel.orderDescription=accountNoteData.orderDescription;
        accountNoteDataModel.orderStatus=accountNoteData.orderStatus;
        accountNoteDataModel.orderMoney=accountNoteData.orderMoney;
        accountNoteDataModel.orderDiscount=accountNoteData.orderDiscount;
        accountNoteDataModel.payType=accountNoteData.payType;
        accountNoteDataModel.payTime=accountNoteData.payTime;
        accountNoteDataModel.payPrice=accountNoteData.payPrice;
        accountNoteDataModel.payStep=accountNoteData.payStep;

        // Passing true selects the order branch of IndexDataModelMapper, so purchase fields such
        // as prices and chosePriceType are not filled on these entries. A null indexDataList fails
        // in that mapper's for-each loop.
        accountNoteDataModel.indexDataModelList=indexDataModelMapper.transform(accountNoteData.indexDataList,true);

        return accountNoteDataModel;
    }

    @Override
    public List<AccountNoteDataModel> transform(List<AccountNoteData> list) {
        List<AccountNoteDataModel> accountNoteDataModelList = new ArrayList<>();
        for (AccountNoteData accountNoteData:list){

            accountNoteDataModelList.add(transform(accountNoteData));
        }

        return accountNoteDataModelList;
    }
}
