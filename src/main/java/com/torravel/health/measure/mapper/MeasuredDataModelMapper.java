/*
 * Converts body-measurement records in both directions between the stored entity (MeasuredData)
 * and the view model (MeasuredDataModel), and serializes models into an upload request. transform
 * and simpleTransform build models from entities: the full one copies every field, the simple one
 * only the body-composition values. Both replace null heart, person and method values with 0.
 * modelToEntity reverses the full copy. transformToAjaxParams flattens models through
 * measuredDataToMap into snake_case maps and sends them as one JSON string. The mapper keeps no
 * state between calls.
 */
package com.torravel.health.measure.mapper;

import com.google.gson.Gson;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.measure.model.MeasuredDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实体映射
 */
public class MeasuredDataModelMapper extends BaseModelMapper<MeasuredDataModel, MeasuredData> {

    /**
     * 简单的批量转换，只转换部分测量字段
     *
     * @param list List<MeasuredData>
     * @return List<MeasuredDataModel>
     */
    public List<MeasuredDataModel> simpleTransformList(List<MeasuredData> list) {
        // Walks the list by index and keeps input order, so the result has exactly one model per
        // entity. An empty list gives an empty list. Every element must be non-null, because
        // simpleTransform reads from it without checking.
        List<MeasuredDataModel> modelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MeasuredDataModel model = simpleTransform(list.get(i));
            modelList.add(model);
        }
        return modelList;
    }

    /**
     * 简单的转换，只转换部分测量字段
     */
    public MeasuredDataModel simpleTransform(MeasuredData measuredData) {
        // Only a subset is copied: id, score, gender, birthday, height, resistances and every flag
        // are left at whatever a new MeasuredDataModel holds, so this result is not fit for
        // measuredDataToMap or modelToEntity.
        MeasuredDataModel measuredDataModel = new MeasuredDataModel();
        // A null serverId is skipped rather than written, so the model keeps its own initial
        // value, unlike transform, which writes 0 in that case.
        if (measuredData.getServerId() != null) {
            measuredDataModel.serverId = measuredData.getServerId();
        }
        measuredDataModel.userId = measuredData.getUserId();
        measuredDataModel.weight = measuredData.getWeight();
        measuredDataModel.bodyfat = measuredData.getBodyfat();
        measuredDataModel.subfat = measuredData.getSubfat();
        measuredDataModel.visfat = measuredData.getVisfat();
        measuredDataModel.water = measuredData.getWater();
        measuredDataModel.bmr = measuredData.getBmr();
        measuredDataModel.bodyage = measuredData.getBodyage();
        measuredDataModel.muscle = measuredData.getMuscle();
        measuredDataModel.bmi = measuredData.getBmi();
        measuredDataModel.bone = measuredData.getBone();
        measuredDataModel.protein = measuredData.getProtein();
        measuredDataModel.ffm = measuredData.getFfm();
        measuredDataModel.skeletalMuscle = measuredData.getSkeletalMuscle();
        measuredDataModel.scaleName = measuredData.getScaleName();
        measuredDataModel.internalModel = measuredData.getInternalModel();
        measuredDataModel.date = measuredData.getDate();
        // These nullable wrappers are collapsed to 0 so that the model never holds null for them.
        // The same four defaults are repeated in transform.
        measuredDataModel.heartRate = measuredData.getHeartRate() == null ? 0 : measuredData.getHeartRate();
        measuredDataModel.heartIndex = measuredData.getHeartIndex() == null ? 0 : measuredData.getHeartIndex();
        measuredDataModel.personType = measuredData.getPersonType() == null ? 0 : measuredData.getPersonType();
        // The entity's method value is stored on the model as useMethod, which measuredDataToMap
        // later sends as algorithm_type.
        measuredDataModel.useMethod = measuredData.getMethod() != null ? measuredData.getMethod() : 0;
        return measuredDataModel;
    }

    /**
     * 转换
     */
    @Override
    public MeasuredDataModel transform(MeasuredData measuredData) {
        // A null entity yields a null model instead of an exception, so tranformList can pass
        // nulls through.
        if (measuredData == null) {
            return null;
        }
        MeasuredDataModel measuredDataModel = new MeasuredDataModel();
        // The local id is copied only when present. Otherwise the model's initial id stays, and
        // modelToEntity treats an id of 0 as unset.
        if (measuredData.getId() != null) {
            measuredDataModel.id = measuredData.getId();
        }
        // Unlike simpleTransform, a missing serverId becomes 0 here, so a record with no server id
        // leaves this method with serverId 0.
        measuredDataModel.serverId = measuredData.getServerId() == null ? 0 : measuredData.getServerId();
        measuredDataModel.scaleName = measuredData.getScaleName();
        measuredDataModel.internalModel = measuredData.getInternalModel();
        measuredDataModel.userId = measuredData.getUserId();
        measuredDataModel.weight = measuredData.getWeight();
        measuredDataModel.date = measuredData.getDate();
        measuredDataModel.bodyfat = measuredData.getBodyfat();
        measuredDataModel.subfat = measuredData.getSubfat();
        measuredDataModel.visfat = measuredData.getVisfat();
        measuredDataModel.water = measuredData.getWater();
        measuredDataModel.bmr = measuredData.getBmr();
        measuredDataModel.bodyage = measuredData.getBodyage();
        measuredDataModel.muscle = measuredData.getMuscle();
        measuredDataModel.bmi = measuredData.getBmi();
        measuredDataModel.bone = measuredData.getBone();
        measuredDataModel.score = measuredData.getScore();
        measuredDataModel.scaleType = measuredData.getScaleType();
        measuredDataModel.gender = measuredData.getGender();
        measuredDataModel.birthday = measuredData.getBirthday();
        measuredDataModel.height = measuredData.getHeight();
        measuredDataModel.userType = measuredData.getUserType();
        measuredDataModel.waistline = measuredData.getWaistline();
        measuredDataModel.hip = measuredData.getHip();
        measuredDataModel.mac = measuredData.getMac();
        // The primary resistance is copied as-is, while the true value and the two 500-suffixed
        // resistance values below are defaulted to 0 when null.
        measuredDataModel.resistance = measuredData.getResistance();
        measuredDataModel.resistanceTrueValue = measuredData.getResistanceTrueValue() == null ? 0 : measuredData.getResistanceTrueValue();
        measuredDataModel.resistance500 = measuredData.getResistance500() == null ? 0 : measuredData.getResistance500();
        measuredDataModel.resistance500TrueValue = measuredData.getResistance500TrueValue() == null ? 0 : measuredData.getResistance500TrueValue();
        measuredDataModel.protein = measuredData.getProtein();
        measuredDataModel.ffm = measuredData.getFfm();
        measuredDataModel.skeletalMuscle = measuredData.getSkeletalMuscle();
        measuredDataModel.bodyShapeType = measuredData.getBodyShapeType();
        // Each flag is defaulted to 0 when null. After a round trip through modelToEntity, a flag
        // that was null in the entity comes back as 0, not null.
        measuredDataModel.bodyfatFlag = (measuredData.getBodyfatFlag() == null ? 0 : measuredData.getBodyfatFlag());
        measuredDataModel.bodyageFlag = (measuredData.getBodyageFlag() == null ? 0 : measuredData.getBodyageFlag());
        measuredDataModel.bmiFlag = (measuredData.getBmiFlag() == null ? 0 : measuredData.getBmiFlag());
        measuredDataModel.subfatFlag = (measuredData.getSubfatFlag() == null ? 0 : measuredData.getSubfatFlag());
        measuredDataModel.visfatFlag = (measuredData.getVisfatFlag() == null ? 0 : measuredData.getVisfatFlag());
        measuredDataModel.waterFlag = (measuredData.getWaterFlag() == null ? 0 : measuredData.getWaterFlag());
        measuredDataModel.bmrFlag = (measuredData.getBmrFlag() == null ? 0 : measuredData.getBmrFlag());
        measuredDataModel.muscleFlag = (measuredData.getMuscleFlag() == null ? 0 : measuredData.getMuscleFlag());
        measuredDataModel.boneFlag = (measuredData.getBoneFlag() == null ? 0 : measuredData.getBoneFlag());
        measuredDataModel.skeletalMuscleFlag = (measuredData.getSkeletalMuscleFlag() == null ? 0 : measuredData.getSkeletalMuscleFlag());
        measuredDataModel.proteinFlag = (measuredData.getProteinFlag() == null ? 0 : measuredData.getProteinFlag());
        measuredDataModel.bodyShapeFlag = (measuredData.getBodyShapeFlag() == null ? 0 : measuredData.getBodyShapeFlag());
        measuredDataModel.ffmFlag = (measuredData.getFfmFlag() == null ? 0 : measuredData.getFfmFlag());
        measuredDataModel.depthReportFlag = (measuredData.getDepthReportFlag() == null ? 0 : measuredData.getDepthReportFlag());
        measuredDataModel.fattyFlag = (measuredData.getFattyFlag() == null ? 0 : measuredData.getFattyFlag());
        measuredDataModel.heartRate = measuredData.getHeartRate() == null ? 0 : measuredData.getHeartRate();
        measuredDataModel.heartIndex = measuredData.getHeartIndex() == null ? 0 : measuredData.getHeartIndex();
        measuredDataModel.personType = measuredData.getPersonType() == null ? 0 : measuredData.getPersonType();
        measuredDataModel.useMethod = measuredData.getMethod() != null ? measuredData.getMethod() : 0;
        return measuredDataModel;
    }

    /**
     * 批量转换
     */
    public List<MeasuredDataModel> tranformList(List<MeasuredData> measuredDatas) {
        // Output order matches input order. A null element becomes a null entry in the result
        // because transform returns null for it, but the list itself must not be null.
        List<MeasuredDataModel> list = new ArrayList<>();
        for (MeasuredData measuredData : measuredDatas) {
            list.add(transform(measuredData));
        }
        return list;
    }


    /**
     * 单条transformToAjaxParams
     */
    public AjaxParams transformToAjaxParams(MeasuredDataModel model) {
        // Wraps the single model in a one-element list so that single and batch uploads produce
        // the same JSON shape, a measurements array, here of length 1.
        List<MeasuredDataModel> modelList = new ArrayList<>(1);
        modelList.add(model);
        return transformToAjaxParams(modelList);
    }

    /**
     * 批量transformToAjaxParams
     */
    public AjaxParams transformToAjaxParams(List<MeasuredDataModel> modelList) {
        // Builds a request whose only parameter is "json", holding the whole batch serialized as
        // one string. Two models give {"measurements":[{...},{...}]}. Each model must be non-null,
        // because measuredDataToMap dereferences it.
        AjaxParams params = new AjaxParams();
        List<Map<String, Object>> list = new ArrayList<>(modelList.size());
        for (MeasuredDataModel model : modelList) {
            list.add(measuredDataToMap(model));
        }
        // The maps are wrapped under the single key "measurements" before serialization, so the
        // receiver gets an object rather than a bare array.
        Map<String, Object> map = new HashMap<>();
        map.put("measurements", list);
        // With a default Gson instance, map entries whose value is null are left out of the JSON,
        // so fields the model never set may be absent rather than null.
        Gson gson = new Gson();
        String json = gson.toJson(map);
        params.put("json", json);
        return params;
    }

    /**
     * 将一个MeasuredDataModel转换为Map
     */
    public Map<String, Object> measuredDataToMap(MeasuredDataModel measuredData) {
        // Keys use the snake_case names of the upload format. Several differ from the model names,
        // e.g. ffm is sent as fat_free_weight and skeletalMuscle as sinew. Neither id nor serverId
        // is included. Because a HashMap is used, the key order in the produced JSON is
        // unspecified.
        Map<String, Object> map = new HashMap<>();
        map.put("bodyfat", measuredData.bodyfat);
        map.put("score", measuredData.score);
        map.put("bmi", measuredData.bmi);
        map.put("bmr", measuredData.bmr);
        map.put("bodyage", measuredData.bodyage);
        map.put("bone", measuredData.bone);
        // The measurement date is sent as local_updated_at, formatted to seconds, e.g. 2020-01-02
        // 03:04:05 style text from the "yyyy-MM-dd HH:mm:ss" pattern.
        map.put("local_updated_at", DateUtils.dateToString(measuredData.date, "yyyy-MM-dd HH:mm:ss"));
        map.put("muscle", measuredData.muscle);
        map.put("subfat", measuredData.subfat);
        map.put("user_id", measuredData.userId);
        // The weight unit is always the fixed string "1", whatever unit the model's weight was
        // recorded in.
        map.put("weight_unit", "1");
        map.put("weight", measuredData.weight);
        map.put("water", measuredData.water);
        map.put("visfat", measuredData.visfat);
        map.put("scale_type", measuredData.scaleType);
        map.put("scale_name", measuredData.scaleName);
        map.put("internal_model", measuredData.internalModel);
        map.put("height", measuredData.height);
        map.put("gender", measuredData.gender);
        // Birthday uses the one-argument DateUtils overload, so its format is whatever that
        // overload chooses, not the explicit pattern used for the date above.
        map.put("birthday", DateUtils.dateToString(measuredData.birthday));
        // The model's userType goes out under the name category_type.
        map.put("category_type", measuredData.userType);
        map.put("mac", measuredData.mac);
        map.put("waistline", measuredData.waistline);
        map.put("hip", measuredData.hip);
        map.put("resistance", measuredData.resistance);
        map.put("resistance_true_value", measuredData.resistanceTrueValue);
        // The 500-suffixed resistance values are sent as the "second" resistance pair.
        map.put("second_resistance_true_value", measuredData.resistance500TrueValue);
        map.put("second_resistance", measuredData.resistance500);
        map.put("protein", measuredData.protein);
        map.put("body_shape", measuredData.bodyShapeType);
        map.put("fat_free_weight", measuredData.ffm);
        map.put("sinew", measuredData.skeletalMuscle);
        map.put("bodyfat_flag", measuredData.bodyfatFlag);
        map.put("bodyage_flag", measuredData.bodyageFlag);
        map.put("bmi_flag", measuredData.bmiFlag);
        map.put("subfat_flag", measuredData.subfatFlag);
        map.put("visfat_flag", measuredData.visfatFlag);
        map.put("water_flag", measuredData.waterFlag);
        map.put("bmr_flag", measuredData.bmrFlag);
        map.put("muscle_flag", measuredData.muscleFlag);
        map.put("sinew_flag", measuredData.skeletalMuscleFlag);
        map.put("bone_flag", measuredData.boneFlag);
        map.put("protein_flag", measuredData.proteinFlag);
        map.put("body_shape_flag", measuredData.bodyShapeFlag);
        map.put("fat_free_weight_flag", measuredData.ffmFlag);
        map.put("depth_report_flag", measuredData.depthReportFlag);
        // fattyFlag goes out as fatty_liver_risk_flag.
        map.put("fatty_liver_risk_flag", measuredData.fattyFlag);
        map.put("heart_rate", measuredData.heartRate);
        // heartIndex goes out as cardiac_index.
        map.put("cardiac_index", measuredData.heartIndex);
        map.put("person_type", measuredData.personType);
        map.put("algorithm_type", measuredData.useMethod);
        return map;
    }

    /**
     * 从model到entity
     */
    public MeasuredData modelToEntity(MeasuredDataModel measuredData) {
        // Reverses transform field by field. The model must be non-null.
        MeasuredData entity = new MeasuredData();
        // An id of 0 is taken to mean "no local id", so the setter is skipped and the entity's own
        // initial id stays. Any non-zero id is copied.
        if (measuredData.id != 0) {
            entity.setId(measuredData.id);
        }
        // serverId is copied unconditionally, including 0. A record that had a null serverId and
        // passed through transform is therefore saved back with 0.
        entity.setServerId(measuredData.serverId);
        entity.setScaleName(measuredData.scaleName);
        entity.setUserId(measuredData.userId);
        entity.setWeight(measuredData.weight);
        entity.setDate(measuredData.date);
        entity.setBodyfat(measuredData.bodyfat);
        entity.setSubfat(measuredData.subfat);
        entity.setVisfat(measuredData.visfat);
        entity.setWater(measuredData.water);
        entity.setBmr(measuredData.bmr);
        entity.setBodyage(measuredData.bodyage);
        entity.setMuscle(measuredData.muscle);
        entity.setBmi(measuredData.bmi);
        entity.setBone(measuredData.bone);
        entity.setScore(measuredData.score);
        entity.setScaleType(measuredData.scaleType);
        entity.setGender(measuredData.gender);
        entity.setBirthday(measuredData.birthday);
        entity.setHeight(measuredData.height);
        entity.setUserType(measuredData.userType);
        entity.setWaistline(measuredData.waistline);
        entity.setHip(measuredData.hip);
        entity.setMac(measuredData.mac);
        entity.setResistance(measuredData.resistance);
        entity.setResistanceTrueValue(measuredData.resistanceTrueValue);
        entity.setResistance500(measuredData.resistance500);
        entity.setResistance500TrueValue(measuredData.resistance500TrueValue);
        entity.setProtein(measuredData.protein);
        entity.setFfm(measuredData.ffm);
        entity.setInternalModel(measuredData.internalModel);
        entity.setSkeletalMuscle(measuredData.skeletalMuscle);
        entity.setBodyShapeType(measuredData.bodyShapeType);
        // Flags are written back exactly as held in the model, so the 0 defaults chosen in
        // transform become stored values.
        entity.setBodyfatFlag(measuredData.bodyfatFlag);
        entity.setBodyageFlag(measuredData.bodyageFlag);
        entity.setBmiFlag(measuredData.bmiFlag);
        entity.setSubfatFlag(measuredData.subfatFlag);
        entity.setVisfatFlag(measuredData.visfatFlag);
        entity.setWaterFlag(measuredData.waterFlag);
        entity.setBmrFlag(measuredData.bmrFlag);
        entity.setMuscleFlag(measuredData.muscleFlag);
        entity.setBoneFlag(measuredData.boneFlag);
        entity.setSkeletalMuscleFlag(measuredData.skeletalMuscleFlag);
        entity.setProteinFlag(measuredData.proteinFlag);
        entity.setBodyShapeFlag(measuredData.bodyShapeFlag);
        entity.setFfmFlag(measuredData.ffmFlag);
        entity.setDepthReportFlag(measuredData.depthReportFlag);
        entity.setFattyFlag(measuredData.fattyFlag);
        entity.setHeartRate(measuredData.heartRate);
        entity.setHeartIndex(measuredData.heartIndex);
        entity.setPersonType(measuredData.personType);
        // useMethod maps back onto the entity's method field, mirroring transform.
        entity.setMethod(measuredData.useMethod);
        return entity;
    }

    public List<MeasuredData> modelToEntity(List<MeasuredDataModel> measuredDataList) {
        // Presized to the input and filled in order, one entity per model. Any null element throws
        // when modelToEntity reads its id.
        List<MeasuredData> measuredDatas = new ArrayList<>(measuredDataList.size());
        for (MeasuredDataModel measuredData : measuredDataList) {
            measuredDatas.add(modelToEntity(measuredData));
        }
        return measuredDatas;
    }
}
