/*
 * Turns a stored device-model record into the ProductFeatures that the measure services use to
 * describe a scale and its metric flags, copying each getter into its target field. A null record
 * gives null, which callers in this package treat as no local entry and answer with a fallback
 * lookup or built-in defaults. Two integer fields fall back to 0 on null. Two others are written
 * only when the source value is present, so otherwise they keep the ProductFeatures default.
 */
package com.torravel.health.measure.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.measure.MeasureRecord;
import com.torravel.health.measure.model.ProductFeatures;

public class MeasureDataConverter extends BaseConverter<ProductFeatures,MeasureRecord> {

    @Override
    public ProductFeatures convert(MeasureRecord dbData) {
        if(dbData==null)return null;
        ProductFeatures data=new ProductFeatures();
        data.productModel=dbData.getCode();
        data.productCode=dbData.getName();
        data.vendor=dbData.getAlias();
        data.hardwareVersion=dbData.getSubCategory();
        data.firmwareVersion=dbData.getCategory();
        data.avatarUrl=dbData.getImagePath();
        data.region=dbData.getRemark();
        data.serialNumber=dbData.getEnglishName();
        data.bluetoothName=dbData.getSource();
        data.pushToken=dbData.getDescription();
        data.reportType=dbData.getFlag();
        // Skipped when ageMax is null, so maxUsers keeps its ProductFeatures default instead of
        // receiving null.
        if(dbData.getAgeMax()!=null){
            data.maxUsers=dbData.getAgeMax();
        }
        data.language=dbData.getTag();
        data.modeType=dbData.getWeight();
        data.sortOrder=dbData.getAgeMin();
        data.minUsers=dbData.getSex();
        // A null fat value becomes 0 here, and unpaidFlag below does the same with version.
        data.trialFlag=dbData.getFat()==null?0: dbData.getFat();
        data.bodyTypeFlag=dbData.getWater();
        data.lbmFlag=dbData.getMuscle();
        data.weightFlag=dbData.getBone();
        data.bmiFlag=dbData.getBmr();
        data.bodyFatRateFlag=dbData.getVisceral();
        data.subcutaneousFatFlag=dbData.getBodyAge();
        data.visceralFatFlag=dbData.getScore();
        data.waterFlag=dbData.getLevel();
        data.muscleRateFlag=dbData.getHeight();
        data.boneMassFlag=dbData.getTarget();
        data.muscleMassFlag=dbData.getUnitType();
        data.proteinFlag=dbData.getStage();
        data.bmrFlag=dbData.getGender();
        data.bodyAgeFlag=dbData.getActivity();
        data.waistHipFlag=dbData.getBrand();
        data.fatLiverFlag=dbData.getModel();
        data.unpaidFlag=dbData.getVersion()!=null?dbData.getVersion():0;
        data.featureFlags=dbData.getExtraA();
        data.extraInfo=dbData.getExtraB();
        if(dbData.getSortOrder()!=null){
            data.showAllFlag=dbData.getSortOrder();
        }
        return data;
    }
}
