/*
 * Builds a MeasuredData by letting Gson fill its fields reflectively, then patches two fields by
 * hand.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.other.string.StringUtils;

/**
 *获取测量历史数据的json映射
 */
public class MeasuredDataJsonMapper extends BaseJsonMapper<MeasuredData> {
    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    @Override
    public MeasuredData transform(JsonObject jsonObject) {
        // Gson matches JSON keys to fields and parses date strings in the yyyy-MM-dd HH:mm:ss
        // pattern set on this instance.
        MeasuredData data = gson.fromJson(jsonObject, MeasuredData.class);
        // An empty internal model becomes "0000", matching TorraVelDeviceMapper.
        if (StringUtils.isEmpty(data.getInternalModel())) {
            data.setInternalModel("0000");
        }
        // When birthday is present it is reparsed through DateUtils and replaces what Gson put
        // there.
        if (jsonObject.has("birthday")) {
            data.setBirthday(DateUtils.stringToDate(jsonObject.get("birthday").getAsString()));
        }
        return data;
    }


}
