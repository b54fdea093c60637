/*
 * Maps purchasable-item JSON into IndexData in two shapes, and reads class records into ClassData.
 * The two-argument transform picks the shape. Catalogue entries carry week, month and permanent
 * prices plus validity, while order lines carry only name, code, order type and price. The list
 * methods keep array order and hand each element to the matching single-object method, passing
 * their flag straight through.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torravel.health.domain.measure.IndexData;
import com.torravel.health.domain.measure.repository.ClassData;

import java.util.ArrayList;
import java.util.List;

public class IndexDataJsonMapper {

    public IndexData transform(JsonObject jsonObject){
        IndexData indexData = new IndexData();
        // Catalogue shape: all eight keys are required; own_price fills foreverPrice and
        // validity_flag fills buyIndexType.
        indexData.name = jsonObject.get("parameter_name").getAsString();
        indexData.nameCode = jsonObject.get("parameter_code").getAsString();
        indexData.description = jsonObject.get("parameter_description").getAsString();
        indexData.weekPrice = jsonObject.get("week_price").getAsFloat();
        indexData.monthPrice = jsonObject.get("month_price").getAsFloat();
        indexData.foreverPrice = jsonObject.get("own_price").getAsFloat();
        indexData.buyIndexType = jsonObject.get("validity_flag").getAsInt();
        indexData.endDateStr = jsonObject.get("validity_end").getAsString();
        return indexData;
    }

    public IndexData transform(JsonObject jsonObject,boolean isOrderIndex) {
        IndexData indexData = new IndexData();
        // The order-line shape leaves the catalogue fields, such as the three prices and
        // endDateStr, at their defaults.
        if (isOrderIndex) {
            indexData.name = jsonObject.get("parameter_name").getAsString();
            indexData.nameCode = jsonObject.get("parameter_code").getAsString();
            indexData.orderType = jsonObject.get("order_type").getAsString();
            indexData.orderPrice = jsonObject.get("order_price").getAsFloat();
        } else
            indexData = transform(jsonObject);

        return indexData;
    }

    public List<IndexData> transform(JsonArray jsonArray, boolean isOrderIndex){
        List<IndexData> indexDataList = new ArrayList<>();
        for(JsonElement element : jsonArray){
            indexDataList.add(transform(element.getAsJsonObject(),isOrderIndex));
        }
        return indexDataList;
    }

    public List<ClassData> transformClass(JsonArray jsonArray, boolean isMyJion) {
        List<ClassData> classDataList = new ArrayList<>();
        for (JsonElement element : jsonArray) {
            classDataList.add(transformClassData(element.getAsJsonObject(),isMyJion));
        }
        return classDataList;
    }

    public ClassData transformClassData(JsonObject classJson,boolean isMyJion){
        ClassData classData = new ClassData();
        // class_id is read as a long; class_id, class_avatar, class_name, join_description and
        // unline_account must all be present.
        classData.classId = classJson.get("class_id").getAsLong();
        classData.className = classJson.get("class_avatar").getAsString();
        classData.className = classJson.get("class_name").getAsString();
        classData.classDescription = classJson.get("join_description").getAsString();
        classData.unlineAccount = classJson.get("unline_account").getAsString();
        // charge_type and advance_price must exist as keys, but an explicit JSON null is allowed
        // and leaves the field at its default.
        if (!classJson.get("charge_type").isJsonNull()){
            classData.chargeType = classJson.get("charge_type").getAsInt();
        }
        if (!classJson.get("advance_price").isJsonNull()) {
            classData.advancePrice = classJson.get("advance_price").getAsFloat();
        }
        return classData;
    }
}
