/*
 * Maps bought-indicator JSON records to BuyIndicatorData, either one object at a time or a whole
 * array.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.measure.BuyIndicatorData;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于解析指标购买订单的Json的Mapper
 */
public class BuyIndicatorJsonMapper extends BaseJsonMapper<BuyIndicatorData> {

    @Override
    public BuyIndicatorData transform(JsonObject jsonElement) {
        // parameter_code becomes the indicator name and validity_end the validity date, both
        // copied as strings.
        BuyIndicatorData indicatorData=new BuyIndicatorData();
        indicatorData.setIndicatorName(jsonElement.get("parameter_code").getAsString());
        indicatorData.setValidityDate(jsonElement.get("validity_end").getAsString());
        return indicatorData;
    }

    @Override
    public List<BuyIndicatorData> transform(JsonArray jsonArray) {
        List<BuyIndicatorData> indicatorDataList = new ArrayList<>();
        for(JsonElement element:jsonArray){
            indicatorDataList.add(transform(element.getAsJsonObject()));
        }
        return indicatorDataList;
    }
}
