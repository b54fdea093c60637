/*
 * Converts between stored MeasuredData records and MeasuredDataModel objects, and flattens a model
 * into a key-value map. toFullMeasureData, used by convert and convertAll, copies every field and
 * turns null wrapper values into 0, while toMeasureData, used by convertList, copies only a subset
 * of weight and body-composition fields plus heart values. toMap writes a model under snake_case
 * keys with formatted dates, and toRecord copies a model back into a new MeasuredData.
 */
package com.torravel.health.measure.convert;

import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureDataMapper extends BaseConverter {


    @Override
    public Object convert(Object data) {
        return toFullMeasureData((MeasuredData) data);
    }

    /**
     * Uses the partial toMeasureData, so models from this list lack score, resistance, profile and
     * flag fields; use convertAll when those are needed.
     */
    public List<MeasuredDataModel> convertList(List<MeasuredData> list) {
        List<MeasuredDataModel> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            data.add(toMeasureData(list.get(i)));
        }
        return data;
    }

    /**
     * A lighter copy: localId, score, scale type, profile, resistance and all flag fields are not
     * set and keep the model's defaults. recordId is copied only when non-null, and null heart
     * rate or cardiac index become 0.
     */
    public MeasuredDataModel toMeasureData(MeasuredData record) {
        MeasuredDataModel result = new MeasuredDataModel();
        if (record.getRecordId() != null) {
            result.recordId = (record.getRecordId());
        }
        result.userId = (record.getUserId());
        result.weight = (record.getWeight());
        result.measureTime = (record.getMeasureTime());
        result.bodyFat = (record.getBodyFat());
        result.subFat = (record.getSubFat());
        result.visFat = (record.getVisFat());
        result.water = (record.getWater());
        result.bmr = (record.getBmr());
        result.bodyAge = (record.getBodyAge());
        result.muscle = (record.getMuscle());
        result.bmi = (record.getBmi());
        result.bone = (record.getBone());
        result.protein = record.getProtein();
        result.fatFreeWeight = record.getFatFreeWeight();
        result.sinew = record.getSinew();
        result.scaleName = record.getScaleName();
        result.internalModel = record.getInternalModel();

        result.heartRate = record.getHeartRate() == null ? 0 : record.getHeartRate();
        result.cardiacIndex = record.getCardiacIndex() == null ? 0 : record.getCardiacIndex();
        return result;
    }

    /**
     * Returns null for a null record. localId is copied only when present, and every nullable
     * wrapper read here (record id, resistance true values, second resistance, each flag, heart
     * rate, cardiac index) becomes 0 when null, so the model always has a number for them.
     */
    public MeasuredDataModel toFullMeasureData(MeasuredData data) {
        MeasuredDataModel result;
        if (data == null) {
            result = null;
        } else {
            result = new MeasuredDataModel();
            if (data.getLocalId() != null) {
                result.localId = data.getLocalId();
            }

            {
                // A missing recordId becomes 0, and toRecord writes that 0 back, so a round trip
                // turns a null record id into 0.
                result.recordId = data.getRecordId() == null ? 0 : data.getRecordId();
                result.scaleName = data.getScaleName();
                result.internalModel = data.getInternalModel();
                result.userId = data.getUserId();
                result.weight = data.getWeight();
                result.measureTime = data.getMeasureTime();
                result.bodyFat = data.getBodyFat();
                result.subFat = data.getSubFat();
                result.visFat = data.getVisFat();
                result.water = data.getWater();
                result.bmr = data.getBmr();
                result.bodyAge = data.getBodyAge();
                result.muscle = data.getMuscle();
                result.bmi = data.getBmi();
                result.bone = data.getBone();
                result.score = data.getScore();
                result.scaleType = data.getScaleType();
                result.gender = data.getGender();
                result.birthday = data.getBirthday();
                result.height = data.getHeight();
                result.categoryType = data.getCategoryType();
                result.waistline = data.getWaistline();
                result.hip = data.getHip();
                result.mac = data.getMac();

                result.resistance = data.getResistance();
                result.resistanceTrueValue = data.getResistanceTrueValue() == null ? 0 : data.getResistanceTrueValue();
                result.secondResistanceTrueValue = data.getSecondResistanceTrueValue() == null ? 0 : data.getSecondResistanceTrueValue();
                result.secondResistance = data.getSecondResistance() == null ? 0 : data.getSecondResistance();
                result.protein = data.getProtein();
                result.fatFreeWeight = data.getFatFreeWeight();
                result.sinew = data.getSinew();
                result.bodyShape = data.getBodyShape();


                result.bodyFatFlag = data.getBodyFatFlag() == null ? 0 : data.getBodyFatFlag();
                result.bodyAgeFlag = data.getBodyAgeFlag() == null ? 0 : data.getBodyAgeFlag();
                result.bmiFlag = data.getBmiFlag() == null ? 0 : data.getBmiFlag();
                result.subFatFlag = data.getSubFatFlag() == null ? 0 : data.getSubFatFlag();
                result.visFatFlag = data.getVisFatFlag() == null ? 0 : data.getVisFatFlag();
                result.waterFlag = data.getWaterFlag() == null ? 0 : data.getWaterFlag();
                result.bmrFlag = data.getBmrFlag() == null ? 0 : data.getBmrFlag();
                result.muscleFlag = data.getMuscleFlag() == null ? 0 : data.getMuscleFlag();
                result.boneFlag = data.getBoneFlag() == null ? 0 : data.getBoneFlag();
                result.sinewFlag = data.getSinewFlag() == null ? 0 : data.getSinewFlag();
                result.proteinFlag = data.getProteinFlag() == null ? 0 : data.getProteinFlag();
                result.bodyShapeFlag = data.getBodyShapeFlag() == null ? 0 : data.getBodyShapeFlag();
                result.fatFreeWeightFlag = data.getFatFreeWeightFlag() == null ? 0 : data.getFatFreeWeightFlag();
                result.depthReportFlag = data.getDepthReportFlag() == null ? 0 : data.getDepthReportFlag();
                result.fattyLiverRiskFlag = data.getFattyLiverRiskFlag() == null ? 0 : data.getFattyLiverRiskFlag();
                result.heartRate = data.getHeartRate() == null ? 0 : data.getHeartRate();
                result.cardiacIndex = data.getCardiacIndex() == null ? 0 : data.getCardiacIndex();
            }
        }
        return result;
    }


    /**
     * Each element goes through toFullMeasureData, so a null element gives a null entry in the
     * result rather than being skipped; the list must itself be non-null.
     */
    public List<MeasuredDataModel> convertAll(List<MeasuredData> measureDatas) {
        List<MeasuredDataModel> list = new ArrayList<>();
        for (MeasuredData md : measureDatas) {
            list.add(toFullMeasureData(md));
        }
        return list;
    }

    /**
     * Builds the map with fixed snake_case keys; localId and recordId are not included.
     * measureTime is formatted as "yyyy-MM-dd HH:mm:ss" and birthday through
     * DateUtils.formatBirthday, while the other values keep their model types.
     */
    public Map<String, Object> toMap(MeasuredDataModel d) {
        Map<String, Object> data = new HashMap<>();
        data.put("bodyfat", d.bodyFat);
        data.put("score", d.score);
        data.put("bmi", d.bmi);
        data.put("bmr", d.bmr);
        data.put("bodyage", d.bodyAge);
        data.put("bone", d.bone);
        data.put("local_updated_at", DateUtils.format(d.measureTime, "yyyy-MM-dd HH:mm:ss"));
        data.put("muscle", d.muscle);
        data.put("subfat", d.subFat);
        data.put("user_id", d.userId);
        // weight_unit is always the string "1", whatever the model holds.
        data.put("weight_unit", "1");
        data.put("weight", d.weight);
        data.put("water", d.water);
        data.put("visfat", d.visFat);
        data.put("scale_type", d.scaleType);
        data.put("scale_name", d.scaleName);
        data.put("internal_model", d.internalModel);

        data.put("height", d.height);
        data.put("gender", d.gender);
        data.put("birthday", DateUtils.formatBirthday(d.birthday));
        data.put("category_type", d.categoryType);
        data.put("mac", d.mac);

        data.put("waistline", d.waistline);
        data.put("hip", d.hip);
        data.put("resistance", d.resistance);
        data.put("resistance_true_value", d.resistanceTrueValue);
        data.put("second_resistance_true_value", d.secondResistanceTrueValue);
        data.put("second_resistance", d.secondResistance);
        data.put("protein", d.protein);
        data.put("body_shape", d.bodyShape);
        data.put("fat_free_weight", d.fatFreeWeight);
        data.put("sinew", d.sinew);

        // The flag keys carry the values as stored in the model; records mapped through
        // toFullMeasureData have 0 where the source flag was null.
        data.put("bodyfat_flag", d.bodyFatFlag);
        data.put("bodyage_flag", d.bodyAgeFlag);
        data.put("bmi_flag", d.bmiFlag);
        data.put("subfat_flag", d.subFatFlag);
        data.put("visfat_flag", d.visFatFlag);
        data.put("water_flag", d.waterFlag);
        data.put("bmr_flag", d.bmrFlag);
        data.put("muscle_flag", d.muscleFlag);
        data.put("sinew_flag", d.sinewFlag);
        data.put("bone_flag", d.boneFlag);
        data.put("protein_flag", d.proteinFlag);
        data.put("body_shape_flag", d.bodyShapeFlag);
        data.put("fat_free_weight_flag", d.fatFreeWeightFlag);
        data.put("depth_report_flag", d.depthReportFlag);
        data.put("fatty_liver_risk_flag", d.fattyLiverRiskFlag);
        data.put("heart_rate", d.heartRate);
        data.put("cardiac_index", d.cardiacIndex);
        return data;
    }

    /**
     * Copies the model into a new MeasuredData field for field, including every flag, heart rate
     * and cardiac index; unlike toMeasureData nothing is left out.
     */
    public MeasuredData toRecord(MeasuredDataModel model) {
        MeasuredData data = new MeasuredData();

        // A localId of 0 is treated as absent and left unset on the record, so a model that never
        // had a local id does not carry 0 into the record.
        if (model.localId != 0) {
            data.setLocalId(model.localId);
        }
        // recordId is always written, including 0 for models whose source record had none.
        data.setRecordId(model.recordId);
        data.setScaleName(model.scaleName);
        data.setUserId(model.userId);
        data.setWeight(model.weight);
        data.setMeasureTime(model.measureTime);
        data.setBodyFat(model.bodyFat);
        data.setSubFat(model.subFat);
        data.setVisFat(model.visFat);
        data.setWater(model.water);
        data.setBmr(model.bmr);
        data.setBodyAge(model.bodyAge);
        data.setMuscle(model.muscle);
        data.setBmi(model.bmi);
        data.setBone(model.bone);
        data.setScore(model.score);
        data.setScaleType(model.scaleType);

        data.setGender(model.gender);
        data.setBirthday(model.birthday);
        data.setHeight(model.height);
        data.setCategoryType(model.categoryType);
        data.setWaistline(model.waistline);
        data.setHip(model.hip);
        data.setMac(model.mac);
        data.setResistance(model.resistance);
        data.setResistanceTrueValue(model.resistanceTrueValue);
        data.setSecondResistanceTrueValue(model.secondResistanceTrueValue);
        data.setSecondResistance(model.secondResistance);
        data.setProtein(model.protein);
        data.setFatFreeWeight(model.fatFreeWeight);
        data.setInternalModel(model.internalModel);
        data.setSinew(model.sinew);
        data.setBodyShape(model.bodyShape);

        data.setBodyFatFlag(model.bodyFatFlag);
        data.setBodyAgeFlag(model.bodyAgeFlag);
        data.setBmiFlag(model.bmiFlag);
        data.setSubFatFlag(model.subFatFlag);
        data.setVisFatFlag(model.visFatFlag);
        data.setWaterFlag(model.waterFlag);
        data.setBmrFlag(model.bmrFlag);
        data.setMuscleFlag(model.muscleFlag);
        data.setBoneFlag(model.boneFlag);
        data.setSinewFlag(model.sinewFlag);
        data.setProteinFlag(model.proteinFlag);
        data.setBodyShapeFlag(model.bodyShapeFlag);
        data.setFatFreeWeightFlag(model.fatFreeWeightFlag);
        data.setDepthReportFlag(model.depthReportFlag);
        data.setFattyLiverRiskFlag(model.fattyLiverRiskFlag);
        data.setHeartRate(model.heartRate);
        data.setCardiacIndex(model.cardiacIndex);
        return data;
    }
}
