/*
 * Copies the indicator name, validity date and indicator type from the domain object's getters
 * into a new model. The list overload returns a new list in the input order and throws on a null
 * list.
 */
package com.torravel.health.measure.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.measure.BuyIndicatorData;
import com.torravel.health.measure.model.BuyIndicatorModel;

import java.util.ArrayList;
import java.util.List;

public class BuyIndicatorModelMapper extends BaseModelMapper<BuyIndicatorModel,BuyIndicatorData> {

    @Override
    public BuyIndicatorModel transform(BuyIndicatorData buyIndicatorData) {
        BuyIndicatorModel buyIndicatorModel = new BuyIndicatorModel();

        buyIndicatorModel.indicatorName=buyIndicatorData.getIndicatorName();
        buyIndicatorModel.validityDate=buyIndicatorData.getValidityDate();

        buyIndicatorModel.indicatorType=buyIndicatorData.getIndicatorType();

        return buyIndicatorModel;
    }

    @Override
    public List<BuyIndicatorModel> transform(List<BuyIndicatorData> list) {
        List<BuyIndicatorModel> buyIndicatorModels = new ArrayList<>();
        for(BuyIndicatorData buyIndicatorData:list){
            buyIndicatorModels.add(transform(buyIndicatorData));
        }
        return buyIndicatorModels;
    }
}
