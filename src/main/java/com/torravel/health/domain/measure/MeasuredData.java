/*
 * Holds one body-composition reading as a JSON-mapped record. Gson fills and writes the fields by
 * the key in each @SerializedName, and other code builds an instance with one of three
 * constructors, then reads or changes values through the getters and setters. No method checks,
 * converts or derives a value. Every field is a boxed type or String, so a key missing from the
 * JSON leaves that field null, and callers must allow for null before unboxing. There is no shared
 * state beyond the fields and no required call order.
 */
package com.torravel.health.domain.measure;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MeasuredData {
    @SerializedName("weight")
    private Float weight;
    /**
     * The key is local_updated_at rather than a date-named key. How its text becomes a Date
     * depends on the date settings of the Gson instance that parses it.
     */
    @SerializedName("local_updated_at")
    private Date date;
    @SerializedName("bodyfat")
    private Float bodyfat;
    @SerializedName("subfat")
    private Float subfat;
    /**
     * This is an Integer, unlike the Float fields around it, so a fractional JSON value such as
     * 9.5 under visfat makes Gson's integer parsing fail instead of truncating.
     */
    @SerializedName("visfat")
    private Integer visfat;
    @SerializedName("water")
    private Float water;
    @SerializedName("bmr")
    private Float bmr;
    @SerializedName("bodyage")
    private Integer bodyage;
    @SerializedName("muscle")
    private Float muscle;
    @SerializedName("bmi")
    private Float bmi;
    @SerializedName("bone")
    private Float bone;
    @SerializedName("score")
    private Float score;
    @SerializedName("scale_type")
    private Integer scaleType;
    @SerializedName("gender")
    private Integer gender;
    /**
     * This field is bound to the empty key, so the JSON birthday key never fills it. It is set
     * only by the all-fields constructor or setBirthday.
     */
    @SerializedName("")
    private Date birthday;
    /**
     * The JSON birthday key lands here as raw text. It is the one public field and has no getter
     * or setter, and no constructor assigns it, so code reads and writes it directly.
     */
    @SerializedName("birthday")
    public String birthdayString;
    @SerializedName("height")
    private Integer height;
    /**
     * The field name differs from its key category_type, so searching the JSON for userType finds
     * nothing.
     */
    @SerializedName("category_type")
    private Integer userType;
    @SerializedName("waistline")
    private Integer waistline;
    @SerializedName("hip")
    private Integer hip;
    @SerializedName("mac")
    private String mac;
    @SerializedName("resistance")
    private Integer resistance;
    /**
     * The value read from second_resistance is stored here. The 500 in the name is not checked or
     * used by any code in this class.
     */
    @SerializedName("second_resistance")
    private Integer resistance500;
    @SerializedName("protein")
    private Float protein;
    /**
     * The value read from fat_free_weight is stored here; the key and field names differ.
     */
    @SerializedName("fat_free_weight")
    private Float ffm;
    /**
     * The sinew key and sinew_flag below feed skeletalMuscle and skeletalMuscleFlag.
     */
    @SerializedName("sinew")
    private Float skeletalMuscle;
    @SerializedName("body_shape")
    private Integer bodyShapeType;

    /**
     * Each *_flag key arrives as an Integer beside its measurement. The class stores it untouched
     * and attaches no meaning to any value.
     */
    @SerializedName("bodyfat_flag")
    private Integer bodyfatFlag;
    @SerializedName("bodyage_flag")
    private Integer bodyageFlag;
    @SerializedName("bmi_flag")
    private Integer bmiFlag;
    @SerializedName("subfat_flag")
    private Integer subfatFlag;
    @SerializedName("visfat_flag")
    private Integer visfatFlag;
    @SerializedName("water_flag")
    private Integer waterFlag;
    @SerializedName("bmr_flag")
    private Integer bmrFlag;
    @SerializedName("muscle_flag")
    private Integer muscleFlag;
    @SerializedName("bone_flag")
    private Integer boneFlag;
    @SerializedName("sinew_flag")
    private Integer skeletalMuscleFlag;
    @SerializedName("protein_flag")
    private Integer proteinFlag;
    @SerializedName("body_shape_flag")
    private Integer bodyShapeFlag;
    @SerializedName("fat_free_weight_flag")
    private Integer ffmFlag;
    @SerializedName("depth_report_flag")
    private Integer depthReportFlag;
    @SerializedName("fatty_liver_risk_flag")
    private Integer fattyFlag;

    /**
     * These fields are kept apart from resistance and resistance500: both pairs are stored as
     * sent, and neither pair is computed from the other here.
     */
    @SerializedName("resistance_true_value")
    private Integer resistanceTrueValue;
    @SerializedName("second_resistance_true_value")
    private Integer resistance500TrueValue;
    @SerializedName("cardiac_index")// 心脏指数
    private Float heartIndex;
    @SerializedName("heart_rate")// 心率
    private Integer heartRate;
    @SerializedName("person_type")// 体型
    private Integer personType;
    /**
     * The algorithm_type key feeds a field named method, and getMethod and setMethod expose it.
     */
    @SerializedName("algorithm_type")// 算法ID
    private Integer method;

    /**
     * data_id feeds serverId, which is separate from the local id field further down. The
     * all-fields constructor takes id and serverId as its first two arguments.
     */
    @SerializedName("data_id")
    private Long serverId;
    @SerializedName("user_id")
    private Long userId;
    @SerializedName("internal_model")
    private String internalModel;//内部型号
    @SerializedName("scale_name")
    private String scaleName;//秤的名字

    /**
     * Gson can use this no-argument constructor to create the object before filling fields. All
     * fields start null.
     */
    public MeasuredData() {
    }

    /**
     * Only id is set here; every other field stays null until a setter runs or Gson fills it.
     */
    public MeasuredData(Long id) {
        this.id = id;
    }

    /**
     * This field has no annotation, so Gson reads and writes it under its own field name, subject
     * to the Gson instance's naming policy. It is set by the id-only constructor, the all-fields
     * constructor and setId.
     */
    private Long id;

    /**
     * The argument order does not follow field declaration order: id, serverId, scaleName,
     * internalModel and userId come first, then the measurements. birthdayString is not a
     * parameter. Many neighbouring parameters share a type, such as resistance and resistance500
     * (both Integer), so swapping two of them still compiles and silently stores each value in the
     * other's field.
     */
    public MeasuredData(Long id, Long serverId, String scaleName, String internalModel
            , Long userId, Float weight, Date date, Float bodyfat, Float subfat, Integer visfat, Float water, Float bmr, Integer bodyage, Float muscle, Float bmi, Float bone, Float score,
                        Integer scaleType, Integer gender, Date birthday, Integer height, Integer userType, Integer waistline, Integer hip, String mac, Integer resistance, Integer resistance500, Float protein, Float ffm,
                        Float skeletalMuscle, Integer bodyShapeType, Integer bodyfatFlag, Integer bodyageFlag, Integer bmiFlag, Integer subfatFlag,
                        Integer visfatFlag, Integer waterFlag, Integer bmrFlag, Integer muscleFlag, Integer boneFlag, Integer skeletalMuscleFlag,
                        Integer proteinFlag, Integer bodyShapeFlag, Integer ffmFlag, Integer depthReportFlag, Integer fattyFlag, Integer resistanceTrueValue, Integer resistance500TrueValue, Float heartIndex, Integer heartRate, Integer personType, Integer method) {
        this.id = id;
        this.serverId = serverId;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.userId = userId;
        this.weight = weight;
        this.date = date;
        this.bodyfat = bodyfat;
        this.subfat = subfat;
        this.visfat = visfat;
        this.water = water;
        this.bmr = bmr;
        this.bodyage = bodyage;
        this.muscle = muscle;
        this.bmi = bmi;
        this.bone = bone;
        this.score = score;
        this.scaleType = scaleType;
        this.gender = gender;
        // This assigns the Date field that the JSON birthday key never reaches. It leaves
        // birthdayString null.
        this.birthday = birthday;
        this.height = height;
        this.userType = userType;
        this.waistline = waistline;
        this.hip = hip;
        this.mac = mac;
        this.resistance = resistance;
        this.resistance500 = resistance500;
        this.protein = protein;
        this.ffm = ffm;
        this.skeletalMuscle = skeletalMuscle;
        this.bodyShapeType = bodyShapeType;
        this.bodyfatFlag = bodyfatFlag;
        this.bodyageFlag = bodyageFlag;
        this.bmiFlag = bmiFlag;
        this.subfatFlag = subfatFlag;
        this.visfatFlag = visfatFlag;
        this.waterFlag = waterFlag;
        this.bmrFlag = bmrFlag;
        this.muscleFlag = muscleFlag;
        this.boneFlag = boneFlag;
        this.skeletalMuscleFlag = skeletalMuscleFlag;
        this.proteinFlag = proteinFlag;
        this.bodyShapeFlag = bodyShapeFlag;
        this.ffmFlag = ffmFlag;
        this.depthReportFlag = depthReportFlag;
        this.fattyFlag = fattyFlag;
        this.resistanceTrueValue = resistanceTrueValue;
        this.resistance500TrueValue = resistance500TrueValue;
        this.heartIndex = heartIndex;
        this.heartRate = heartRate;
        this.personType = personType;
        this.method = method;
    }

    /**
     * The getter returns the local id, not serverId. Either may be null on an object built by Gson
     * from JSON that lacks the key.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getInternalModel() {
        return internalModel;
    }

    public void setInternalModel(String internalModel) {
        this.internalModel = internalModel;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * The getter returns the boxed Float, so assigning it to a float when the weight key was
     * absent throws NullPointerException on unboxing.
     */
    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Float getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public Float getSubfat() {
        return subfat;
    }

    public void setSubfat(Float subfat) {
        this.subfat = subfat;
    }

    public Integer getVisfat() {
        return visfat;
    }

    public void setVisfat(Integer visfat) {
        this.visfat = visfat;
    }

    public Float getWater() {
        return water;
    }

    public void setWater(Float water) {
        this.water = water;
    }

    public Float getBmr() {
        return bmr;
    }

    public void setBmr(Float bmr) {
        this.bmr = bmr;
    }

    public Integer getBodyage() {
        return bodyage;
    }

    public void setBodyage(Integer bodyage) {
        this.bodyage = bodyage;
    }

    public Float getMuscle() {
        return muscle;
    }

    public void setMuscle(Float muscle) {
        this.muscle = muscle;
    }

    public Float getBmi() {
        return bmi;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public Float getBone() {
        return bone;
    }

    public void setBone(Float bone) {
        this.bone = bone;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Integer getScaleType() {
        return scaleType;
    }

    public void setScaleType(Integer scaleType) {
        this.scaleType = scaleType;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * This reflects only the constructor or setBirthday, never the JSON birthday text, which is
     * kept in birthdayString.
     */
    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * The getter returns the value read from category_type.
     */
    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getWaistline() {
        return waistline;
    }

    public void setWaistline(Integer waistline) {
        this.waistline = waistline;
    }

    public Integer getHip() {
        return hip;
    }

    public void setHip(Integer hip) {
        this.hip = hip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The getter returns the value read from resistance. The separate resistanceTrueValue from
     * resistance_true_value is read through getResistanceTrueValue.
     */
    public Integer getResistance() {
        return resistance;
    }

    public void setResistance(Integer resistance) {
        this.resistance = resistance;
    }

    public Integer getResistance500() {
        return resistance500;
    }

    public void setResistance500(Integer resistance500) {
        this.resistance500 = resistance500;
    }

    public Float getProtein() {
        return protein;
    }

    public void setProtein(Float protein) {
        this.protein = protein;
    }

    public Float getFfm() {
        return ffm;
    }

    public void setFfm(Float ffm) {
        this.ffm = ffm;
    }

    public Float getSkeletalMuscle() {
        return skeletalMuscle;
    }

    public void setSkeletalMuscle(Float skeletalMuscle) {
        this.skeletalMuscle = skeletalMuscle;
    }

    public Integer getBodyShapeType() {
        return bodyShapeType;
    }

    public void setBodyShapeType(Integer bodyShapeType) {
        this.bodyShapeType = bodyShapeType;
    }

    /**
     * The flag getters return the stored Integer unchanged; a missing *_flag key yields null, not
     * 0.
     */
    public Integer getBodyfatFlag() {
        return bodyfatFlag;
    }

    public void setBodyfatFlag(Integer bodyfatFlag) {
        this.bodyfatFlag = bodyfatFlag;
    }

    public Integer getBodyageFlag() {
        return bodyageFlag;
    }

    public void setBodyageFlag(Integer bodyageFlag) {
        this.bodyageFlag = bodyageFlag;
    }

    public Integer getBmiFlag() {
        return bmiFlag;
    }

    public void setBmiFlag(Integer bmiFlag) {
        this.bmiFlag = bmiFlag;
    }

    public Integer getSubfatFlag() {
        return subfatFlag;
    }

    public void setSubfatFlag(Integer subfatFlag) {
        this.subfatFlag = subfatFlag;
    }

    public Integer getVisfatFlag() {
        return visfatFlag;
    }

    public void setVisfatFlag(Integer visfatFlag) {
        this.visfatFlag = visfatFlag;
    }

    public Integer getWaterFlag() {
        return waterFlag;
    }

    public void setWaterFlag(Integer waterFlag) {
        this.waterFlag = waterFlag;
    }

    public Integer getBmrFlag() {
        return bmrFlag;
    }

    public void setBmrFlag(Integer bmrFlag) {
        this.bmrFlag = bmrFlag;
    }

    public Integer getMuscleFlag() {
        return muscleFlag;
    }

    public void setMuscleFlag(Integer muscleFlag) {
        this.muscleFlag = muscleFlag;
    }

    public Integer getBoneFlag() {
        return boneFlag;
    }

    public void setBoneFlag(Integer boneFlag) {
        this.boneFlag = boneFlag;
    }

    public Integer getSkeletalMuscleFlag() {
        return skeletalMuscleFlag;
    }

    public void setSkeletalMuscleFlag(Integer skeletalMuscleFlag) {
        this.skeletalMuscleFlag = skeletalMuscleFlag;
    }

    public Integer getProteinFlag() {
        return proteinFlag;
    }

    public void setProteinFlag(Integer proteinFlag) {
        this.proteinFlag = proteinFlag;
    }

    public Integer getBodyShapeFlag() {
        return bodyShapeFlag;
    }

    public void setBodyShapeFlag(Integer bodyShapeFlag) {
        this.bodyShapeFlag = bodyShapeFlag;
    }

    public Integer getFfmFlag() {
        return ffmFlag;
    }

    public void setFfmFlag(Integer ffmFlag) {
        this.ffmFlag = ffmFlag;
    }

    public Integer getDepthReportFlag() {
        return depthReportFlag;
    }

    public void setDepthReportFlag(Integer depthReportFlag) {
        this.depthReportFlag = depthReportFlag;
    }

    public Integer getFattyFlag() {
        return fattyFlag;
    }

    public void setFattyFlag(Integer fattyFlag) {
        this.fattyFlag = fattyFlag;
    }

    public Integer getResistanceTrueValue() {
        return resistanceTrueValue;
    }

    public void setResistanceTrueValue(Integer resistanceTrueValue) {
        this.resistanceTrueValue = resistanceTrueValue;
    }

    /**
     * The getter returns the value from second_resistance_true_value, independent of
     * getResistance500.
     */
    public Integer getResistance500TrueValue() {
        return resistance500TrueValue;
    }

    public void setResistance500TrueValue(Integer resistance500TrueValue) {
        this.resistance500TrueValue = resistance500TrueValue;
    }

    public Float getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(Float heartIndex) {
        this.heartIndex = heartIndex;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getPersonType() {
        return personType;
    }

    public void setPersonType(Integer personType) {
        this.personType = personType;
    }

    /**
     * The getter returns the value read from algorithm_type.
     */
    public Integer getMethod() {
        return method;
    }

    /**
     * The setter stores the value that Gson writes back under algorithm_type.
     */
    public void setMethod(Integer method) {
        this.method = method;
    }
}
