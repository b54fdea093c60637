/*
 * Fills a DeviceInfo from a device-model JSON record in one pass: top-level model fields, the
 * nested brand_info object, and the nested parameter object whose entries are read as integers.
 * Optional keys fall back to 0 or the empty string. Several numeric fields arrive as strings that
 * may be empty, and the code tests them before parsing. Any other required key that is absent
 * makes the call throw, because get returns null and the accessor is then called on it.
 */
package com.torravel.health.domain.measure.mapper;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.mapper.BaseJsonMapper;
import com.torravel.health.domain.measure.DeviceInfo;
import com.torravel.health.domain.other.string.StringUtils;

public class DeviceInfoJsonMapper extends BaseJsonMapper<DeviceInfo> {

    @Override
    public DeviceInfo transform(JsonObject jsonElement) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setScaleName(jsonElement.get("scale_name").getAsString());
        // Without product_category the field keeps whatever DeviceInfo starts with; sale_flag
        // below works the same way.
        if (jsonElement.has("product_category")) {
            deviceInfo.setProduct_category(jsonElement.get("product_category").getAsInt());
        }
        deviceInfo.setInternalModel(jsonElement.get("internal_model").getAsString());
        // scale_type is read as a string first, so an empty value is skipped instead of failing to
        // parse as an int, and scaleType then stays unset.
        if (StringUtils.isNotEmpty(jsonElement.get("scale_type").getAsString()))
            deviceInfo.setScaleType(jsonElement.get("scale_type").getAsInt());
        // brand_info is required, and all its keys except logo_link must be present.
        JsonObject branInfo = jsonElement.getAsJsonObject("brand_info");
        deviceInfo.setLogo(branInfo.get("logo").getAsString());
        deviceInfo.setIcon(branInfo.get("logo_ico").getAsString());
        deviceInfo.setBrand(branInfo.get("brand").getAsString());
        deviceInfo.setCompany(branInfo.get("company_name").getAsString());
        deviceInfo.setCompanyAddress(branInfo.get("company_address").getAsString());
        deviceInfo.setCompanyContact(branInfo.get("company_contact").getAsString());
        deviceInfo.setCompanyIntroduce(branInfo.get("company_description").getAsString());
        deviceInfo.setBrandUrl(branInfo.get("brand_url").getAsString());
        deviceInfo.setCustomField(branInfo.get("custom_fields").getAsString());
        if (branInfo.has("logo_link")) {
            deviceInfo.setLogo_link(branInfo.get("logo_link").getAsString());
        } else {
            deviceInfo.setLogo_link("");
        }
        // enable_flag is parsed from its string form, so it must hold an integer.
        deviceInfo.setScaleFlag(Integer.parseInt(jsonElement.get("enable_flag").getAsString()));
        deviceInfo.setUpdate_at(jsonElement.get("updated_at").getAsString());
        if (jsonElement.has("app_id")) {
            deviceInfo.setApp_id(jsonElement.get("app_id").getAsInt());
        } else {
            deviceInfo.setApp_id(0);
        }
        if (jsonElement.has("device_type")) {
            deviceInfo.setDeviceType(jsonElement.get("device_type").getAsInt());
        } else {
            deviceInfo.setDeviceType(0);
        }
        // An empty ble_profile_version means decoder type 0; otherwise the string must parse as an
        // int.
        if (!jsonElement.get("ble_profile_version").getAsString().equals("")) {
            deviceInfo.setDecoderType(jsonElement.get("ble_profile_version").getAsInt());
        } else {
            deviceInfo.setDecoderType(0);
        }
        deviceInfo.setShowName(jsonElement.get("model").getAsString());
        deviceInfo.setReportType(jsonElement.get("report_type").getAsInt());
        if(jsonElement.has("sale_flag")){
            deviceInfo.setSaleFlag(jsonElement.get("sale_flag").getAsInt());
        }

        String method = jsonElement.get("method").getAsString();
        // method follows the same rule: an empty string gives 0, and anything else must be a valid
        // integer string.
        if (method.length() == 0) {
            deviceInfo.setMethod(0);
        } else {
            deviceInfo.setMethod(Integer.parseInt(jsonElement.get("method").getAsString()));
        }
        // Every parameter entry except fatty_liver_risk is required and read as an int; sinew
        // fills the skeletal muscle field.
        JsonObject parameter = jsonElement.get("parameter").getAsJsonObject();
        deviceInfo.setBodyshape(parameter.get("body_shape").getAsInt());
        deviceInfo.setFfm(parameter.get("fat_free_weight").getAsInt());
        deviceInfo.setWeight(parameter.get("weight").getAsInt());
        deviceInfo.setBmi(parameter.get("bmi").getAsInt());
        deviceInfo.setBodyfat(parameter.get("bodyfat").getAsInt());
        deviceInfo.setSubfat(parameter.get("subfat").getAsInt());
        deviceInfo.setVisfat(parameter.get("visfat").getAsInt());
        deviceInfo.setWater(parameter.get("water").getAsInt());
        deviceInfo.setMuscle(parameter.get("muscle").getAsInt());
        deviceInfo.setBone(parameter.get("bone").getAsInt());
        deviceInfo.setSkeletalMuscle(parameter.get("sinew").getAsInt());
        deviceInfo.setProtein(parameter.get("protein").getAsInt());
        deviceInfo.setBmr(parameter.get("bmr").getAsInt());
        deviceInfo.setBodyage(parameter.get("bodyage").getAsInt());
        deviceInfo.setWhr(parameter.get("whr").getAsInt());

        if (parameter.has("fatty_liver_risk")) {
            deviceInfo.setFatty(parameter.get("fatty_liver_risk").getAsInt());
        } else {
            deviceInfo.setFatty(0);
        }
        return deviceInfo;
    }
}
