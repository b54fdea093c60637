/*
 * Converts the purchase page data into its model, mapping each index entry in purchase mode so
 * that its price array and default price choice are built. Only the first entry is flagged with
 * isExtend; an empty list leaves no entry flagged.
 */
package com.torravel.health.measure.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.measure.BuyIndexData;
import com.torravel.health.measure.model.BuyIndexDataModel;

public class BuyIndexDataModelMapper extends BaseModelMapper<BuyIndexDataModel,BuyIndexData> {

    IndexDataModelMapper indexDataModelMapper = new IndexDataModelMapper();

    @Override
    public BuyIndexDataModel transform(BuyIndexData buyIndexData) {
        BuyIndexDataModel buyIndexDataModel = new BuyIndexDataModel();

        buyIndexDataModel.isExistNotPayOrder=buyIndexData.isExistNotPayOrder;
        buyIndexDataModel.topNotice=buyIndexData.topNotice;
        buyIndexDataModel.bottomDescription=buyIndexData.bottomDescription;

        buyIndexDataModel.indexDataModelList = indexDataModelMapper.transform(buyIndexData.indexDataList,false);
        if(buyIndexDataModel.indexDataModelList.size()>0){
            buyIndexDataModel.indexDataModelList.get(0).isExtend=true;
        }
        return buyIndexDataModel;
    }
}
