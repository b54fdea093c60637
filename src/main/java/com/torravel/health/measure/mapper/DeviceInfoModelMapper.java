/*
 * Copies a device description and its per-metric fields into a DeviceInfoModel, returning null for
 * null input. Most values are copied as is. scaleType, app_id, product_category and logoLink are
 * assigned only when the source value is non-null, so otherwise the new model keeps the value it
 * starts with. The boxed saleFlag and deviceType default to 0 when null instead of being copied.
 * Two model fields take differently named sources: fattyLiver comes from getFatty and updateTime
 * from getUpdate_at.
 */
package com.torravel.health.measure.mapper;

import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.measure.DeviceInfo;
import com.torravel.health.measure.model.DeviceInfoModel;

public class DeviceInfoModelMapper extends BaseModelMapper<DeviceInfoModel, DeviceInfo> {
    @Override
    public DeviceInfoModel transform(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        DeviceInfoModel deviceInfoModel = new DeviceInfoModel();
        deviceInfoModel.scaleName = deviceInfo.getScaleName();
        deviceInfoModel.internalModel = deviceInfo.getInternalModel();
        deviceInfoModel.logo = deviceInfo.getLogo();
        deviceInfoModel.brand = deviceInfo.getBrand();
        deviceInfoModel.company = deviceInfo.getCompany();
        deviceInfoModel.companyAddress = deviceInfo.getCompanyAddress();
        deviceInfoModel.companyContact = deviceInfo.getCompanyContact();
        deviceInfoModel.icon = deviceInfo.getIcon();
        deviceInfoModel.brandUrl = deviceInfo.getBrandUrl();
        deviceInfoModel.companyIntroduce = deviceInfo.getCompanyIntroduce();
        deviceInfoModel.scaleFlag = deviceInfo.getScaleFlag();
        // Skipping a null here leaves the model's starting scaleType in place rather than
        // overwriting it.
        if(deviceInfo.getScaleType()!=null) {
            deviceInfoModel.scaleType = deviceInfo.getScaleType();
        }
        deviceInfoModel.showName = deviceInfo.getShowName();

        deviceInfoModel.reportType = deviceInfo.getReportType();
        deviceInfoModel.decoderType = deviceInfo.getDecoderType();

        deviceInfoModel.method = deviceInfo.getMethod();
        // getSaleFlag can return null, so it is replaced with 0; deviceType below follows the same
        // rule.
        deviceInfoModel.saleFlag = deviceInfo.getSaleFlag()==null?0:deviceInfo.getSaleFlag();

        // This and the following fields are copied one to one from the same-named getters, with no
        // null handling.
        deviceInfoModel.bodyshape = deviceInfo.getBodyshape();
        deviceInfoModel.ffm = deviceInfo.getFfm();
        deviceInfoModel.weight = deviceInfo.getWeight();
        deviceInfoModel.bmi = deviceInfo.getBmi();
        deviceInfoModel.bodyfat = deviceInfo.getBodyfat();
        deviceInfoModel.subfat = deviceInfo.getSubfat();
        deviceInfoModel.visfat = deviceInfo.getVisfat();
        deviceInfoModel.water = deviceInfo.getWater();
        deviceInfoModel.muscle = deviceInfo.getMuscle();
        deviceInfoModel.bone = deviceInfo.getBone();
        deviceInfoModel.skeletalMuscle = deviceInfo.getSkeletalMuscle();
        deviceInfoModel.protein = deviceInfo.getProtein();
        deviceInfoModel.bmr = deviceInfo.getBmr();
        deviceInfoModel.bodyage = deviceInfo.getBodyage();
        deviceInfoModel.whr = deviceInfo.getWhr();
        deviceInfoModel.fattyLiver = deviceInfo.getFatty();
        deviceInfoModel.deviceType = deviceInfo.getDeviceType()!=null?deviceInfo.getDeviceType():0;

        deviceInfoModel.customField = deviceInfo.getCustomField();
        deviceInfoModel.updateTime = deviceInfo.getUpdate_at();

        // These three fields are assigned only when the source value is non-null, the same as
        // scaleType.
        if(deviceInfo.getApp_id()!=null){
            deviceInfoModel.app_id =deviceInfo.getApp_id();
        }
        if (deviceInfo.getProduct_category()!=null){

            deviceInfoModel.product_category =deviceInfo.getProduct_category();
        }
        if (deviceInfo.getLogo_link()!=null){

            deviceInfoModel.logoLink =deviceInfo.getLogo_link();
        }
        return deviceInfoModel;
    }
}
