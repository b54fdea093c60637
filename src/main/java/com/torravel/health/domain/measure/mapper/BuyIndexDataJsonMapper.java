/*
 * Builds the purchase screen's BuyIndexData from JSON: notice texts, the catalogue of purchasable
 * items and the discount settings. The discount settings are not stored on the returned object.
 * They are written into static fields of IndexDiscountMethod, so every call overwrites values
 * shared by all readers of that class, and readers see them only after a transform has run.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.measure.BuyIndexData;
import com.torravel.health.domain.measure.IndexDiscountMethod;

public class BuyIndexDataJsonMapper extends BaseJsonMapper<BuyIndexData>{
    IndexDataJsonMapper indexDataJsonMapper = new IndexDataJsonMapper();

    @Override
    public BuyIndexData transform(JsonObject jsonElement) {
        BuyIndexData buyIndexData = new BuyIndexData();
        // Only the value 1 marks an unpaid order as existing; any other number, or a missing key,
        // gives false.
        if(jsonElement.has("exist_unpay_order_flag"))
            buyIndexData.isExistNotPayOrder = jsonElement.get("exist_unpay_order_flag").getAsInt() == 1;
        else
            buyIndexData.isExistNotPayOrder = false;

        buyIndexData.topNotice = jsonElement.get("pay_notice").getAsString();
        buyIndexData.bottomDescription = jsonElement.get("pay_description").getAsString();
        // false selects the full catalogue mapping, with week, month and permanent prices.
        buyIndexData.indexDataList = indexDataJsonMapper.transform(jsonElement.get("parameter_list").getAsJsonArray(),false);

        JsonObject payWayJson = jsonElement.get("pay_method").getAsJsonObject();
        IndexDiscountMethod.savingRange = payWayJson.get("saving_range").getAsInt();
        // full_saving must be an array of at least two numbers: index 0 goes to fullMoney and
        // index 1 to fullDiscount.
        IndexDiscountMethod.fullMoney = payWayJson.get("full_saving").getAsJsonArray().get(0).getAsInt();
        IndexDiscountMethod.fullDiscount = payWayJson.get("full_saving").getAsJsonArray().get(1).getAsInt();

        JsonArray numSaving = payWayJson.get("num_saving").getAsJsonArray();
        // Row 0 holds the first element of each num_saving pair and row 1 the second, one column
        // per pair; [["2","0.9"],["3","0.8"]] gives row 0 {2, 3} and row 1 {0.9, 0.8}.
        IndexDiscountMethod.numArray = new Float[2][numSaving.size()];
        for (int i = 0; i < numSaving.size(); i++) {
            IndexDiscountMethod.numArray[0][i] = Float.parseFloat(numSaving.get(i).getAsJsonArray().get(0).getAsString());
            IndexDiscountMethod.numArray[1][i] = Float.parseFloat(numSaving.get(i).getAsJsonArray().get(1).getAsString());
        }
        return buyIndexData;
    }

}
