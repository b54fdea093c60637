/*
 * Turns an order record from JSON into an AccountNoteData, and an array of such records into a
 * list. Each order's line items go to an IndexDataJsonMapper in order-line mode. The list method
 * numbers each order by its position in the array, so ids depend on array order rather than on
 * anything in the payload.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.AccountNoteData;

import java.util.ArrayList;
import java.util.List;

public class AccountNoteDataJsonMapper{
    IndexDataJsonMapper indexDataJsonMapper = new IndexDataJsonMapper();

    public AccountNoteData transform(JsonObject json,int id){
        AccountNoteData accountNoteData = new AccountNoteData();
        // The id comes from the caller; for arrays it is the element index, so the third order
        // gets id 2.
        accountNoteData.id = id;

        if (json.has("order_type"))
            accountNoteData.orderType = json.get("order_type").getAsString();

        // Every key from here on except pay_step must be present, because get returns null for a
        // missing key and the accessor call on it then throws.
        accountNoteData.orderCode = json.get("order_code").getAsString();
        accountNoteData.orderStatus = json.get("order_status").getAsInt();
        accountNoteData.orderDescription = json.get("order_description").getAsString();
        accountNoteData.orderMoney = json.get("order_price").getAsFloat();
        accountNoteData.orderDiscount = json.get("saving").getAsFloat();
        accountNoteData.payType = json.get("pay_type").getAsString();
        accountNoteData.payTime = json.get("order_time").getAsString();
        accountNoteData.payPrice = json.get("pay_price").getAsFloat();
        if(json.has("pay_step"))
            accountNoteData.payStep = json.get("pay_step").getAsInt();
        // Passing true keeps only name, code, order type and price for each line item.
        accountNoteData.indexDataList = indexDataJsonMapper.transform(json.get("order_detail").getAsJsonArray(), true);
        return accountNoteData;
    }

    public List<AccountNoteData> transform(JsonArray arrJson){
        List<AccountNoteData> accountNoteDataList = new ArrayList<>();
        for (int i = 0; i < arrJson.size(); i++) {
            accountNoteDataList.add(transform(arrJson.get(i).getAsJsonObject(),i));
        }
        return  accountNoteDataList;
    }
}
