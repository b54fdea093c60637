/*
 * Builds a MeasureRecord that describes a scale from its JSON, exposed through the BaseJsonParser
 * parse hook. parseScale copies top-level keys, then the brand_info object, then more top-level
 * keys, and last the parameter object, whose entries are all stored as integers. JSON keys are
 * passed to setters whose names differ from them, so the pairs written here are the only record of
 * where each value ends up. Most keys are required; a few optional or empty ones fall back to 0.
 */
package com.torravel.health.domain.measure.json;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.json.BaseJsonParser;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.domain.measure.MeasureRecord;

public class ScaleParser extends BaseJsonParser {

    @Override
    public Object parse(JsonObject jsonObject) {
        return parseScale(jsonObject);
    }

    public MeasureRecord parseScale(JsonObject jsonObject) {
        MeasureRecord measureRecord = new MeasureRecord();

        // scale_name goes to code and internal_model to name.
        measureRecord.setCode(jsonObject.get("scale_name").getAsString());
        measureRecord.setName(jsonObject.get("internal_model").getAsString());
        // scale_type is read only when its text is not blank, so an empty string leaves ageMax at
        // its initial value; the key itself must still exist.
        if (StringUtils.isNotBlank(jsonObject.get("scale_type").getAsString())) {
            measureRecord.setAgeMax(jsonObject.get("scale_type").getAsInt());
        }

        // brand_info must be present as an object, and each of its listed keys is required and
        // copied as text.
        JsonObject jsonBrand = jsonObject.getAsJsonObject("brand_info");
        measureRecord.setAlias(jsonBrand.get("logo").getAsString());
        measureRecord.setEnglishName(jsonBrand.get("logo_ico").getAsString());
        measureRecord.setSubCategory(jsonBrand.get("brand").getAsString());
        measureRecord.setCategory(jsonBrand.get("company_name").getAsString());
        measureRecord.setImagePath(jsonBrand.get("company_address").getAsString());
        measureRecord.setRemark(jsonBrand.get("company_contact").getAsString());
        measureRecord.setDescription(jsonBrand.get("company_description").getAsString());
        measureRecord.setSource(jsonBrand.get("brand_url").getAsString());
        measureRecord.setExtraA(jsonBrand.get("custom_fields").getAsString());
        // enable_flag is read as text and parsed, so "1" gives flag 1 and an empty string throws
        // NumberFormatException.
        measureRecord.setFlag(Integer.parseInt(jsonObject.get("enable_flag").getAsString()));
        measureRecord.setExtraB(jsonObject.get("updated_at").getAsString());
        // app_id and device_type each default to 0 when absent.
        if(jsonObject.has("app_id"))
            measureRecord.setSortOrder(jsonObject.get("app_id").getAsInt());
        else
            measureRecord.setSortOrder(0);

        if(jsonObject.has("device_type"))
            measureRecord.setVersion(jsonObject.get("device_type").getAsInt());
        else
            measureRecord.setVersion(0);

        // ble_profile_version must exist; an empty string maps to 0 rather than reaching getAsInt,
        // which would fail on it.
        if(!jsonObject.get("ble_profile_version").getAsString().equals(""))
            measureRecord.setAgeMin(jsonObject.get("ble_profile_version").getAsInt());
        else
            measureRecord.setAgeMin(0);

        measureRecord.setTag(jsonObject.get("model").getAsString());
        measureRecord.setWeight(jsonObject.get("report_type").getAsInt());
        // Unlike the other optional keys, a missing sale_flag sets nothing, so fat keeps its
        // initial value.
        if (jsonObject.has("sale_flag"))
            measureRecord.setFat(jsonObject.get("sale_flag").getAsInt());
        // method arrives as text: empty gives sex 0, otherwise it is parsed, so "2" gives sex 2.
        String sex = jsonObject.get("method").getAsString();
        if (sex.length() == 0)
            measureRecord.setSex(0);
        else
            measureRecord.setSex(Integer.parseInt(sex));

        // parameter must be an object, and every entry read from it must be present and
        // convertible to an int.
        JsonObject jsonParameter = jsonObject.get("parameter").getAsJsonObject();

        // Keys and setters do not match by name: body_shape goes to water, weight to bone, bmi to
        // bmr, and so on down the list. Any change must follow these pairs exactly as written.
        measureRecord.setWater(jsonParameter.get("body_shape").getAsInt());
        measureRecord.setMuscle(jsonParameter.get("fat_free_weight").getAsInt());
        measureRecord.setBone(jsonParameter.get("weight").getAsInt());
        measureRecord.setBmr(jsonParameter.get("bmi").getAsInt());
        measureRecord.setVisceral(jsonParameter.get("bodyfat").getAsInt());
        measureRecord.setBodyAge(jsonParameter.get("subfat").getAsInt());
        measureRecord.setScore(jsonParameter.get("visfat").getAsInt());
        measureRecord.setLevel(jsonParameter.get("water").getAsInt());
        measureRecord.setHeight(jsonParameter.get("muscle").getAsInt());
        measureRecord.setTarget(jsonParameter.get("bone").getAsInt());
        measureRecord.setUnitType(jsonParameter.get("sinew").getAsInt());
        measureRecord.setStage(jsonParameter.get("protein").getAsInt());
        measureRecord.setGender(jsonParameter.get("bmr").getAsInt());
        measureRecord.setActivity(jsonParameter.get("bodyage").getAsInt());
        measureRecord.setBrand(jsonParameter.get("whr").getAsInt());
        // fatty_liver_risk is the only optional parameter entry and defaults to 0.
        if(jsonParameter.has("fatty_liver_risk"))
            measureRecord.setModel(jsonParameter.get("fatty_liver_risk").getAsInt());
        else
            measureRecord.setModel(0);

        return measureRecord;
    }
}
