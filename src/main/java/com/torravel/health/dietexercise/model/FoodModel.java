/*
 * Parcelable value object for one food, menu or sport item in the diet and exercise screens.
 * Besides the catalogue data (server id, type, per-serving calorie and intake, nutrition,
 * materials, units), it holds the user's record data in recordId, recordVal and recordCal. Its
 * helper methods turn that record data into AjaxParams for add, update and quick-add requests, or
 * into FoodData and SportData. category and the categoryCode arguments index
 * FoodQueryConstant.categoryNamesEn, so they must lie within that array's bounds. It also computes
 * calories for an intake amount or an exercise duration from perCalorie.
 */
package com.torravel.health.dietexercise.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.torravel.health.clubcircle.apiresult.FoodData;
import com.torravel.health.clubcircle.apiresult.SportData;
import com.torravel.health.dietexercise.constant.FoodQueryConstant;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.other.number.NumberUtils;
import com.torravel.health.domain.other.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodModel implements Parcelable{
    //类别
    public int category;
    //热量
    public int calories;
    //食物的份量说明
    public String demo;
    /**
     * updateFlag and deleteFlag are passed unchanged into FoodData and SportData.
     */
    public int updateFlag;

    public int deleteFlag;
    /** 服务器的食物Id */
    public long serverId;
    /** 记录Id */
    public long recordId;

    /**
     * Carried only through the parcel; no method here reads it.
     */
    public long quickAddId;

    /** 名称 */
    public String name;
    /** 食物种类 */
    public int foodType;
    /** 食物分类 */
    public String foodClassify;
    /** 食物分类Id*/
    public int foodClassifyId;
    /** Collection    Flag */
    public int collectFlag;
    /** 健康类型 */
    public int healthType;
    /** 每一份的热量（卡路里 */
    public int perCalorie=0;
    /**
     * Calorie value of the user's record; every request builder sends it as "calorie".
     */
    public int recordCal;
    /** 远程（url）图片Url */
    public String remoteImage;
    /** 每一份的食用量 */
    public int perIntake=0;
    /**
     * Amount of the user's record: sent as intake_value and as a "g" demo string for foods, and as
     * duration_value for quick-add sports.
     */
    public int recordVal;
    /** 说明 */
    public String description;
    /** 本地Image Path*/
    public String localImage;
    /** 制作方法 */
    public String foodPractice;
    /** 食物单位类型 */
    public int unitType;
    /** 用户显示 Flag */
    public int userShowFlag;
    /** 用户名 */
    public String userAccountName;
    /** 营养 */
    public List<FoodNutritionModel> nutritions;
    /** 用料 */
    public List<FoodMaterialModel> materials;
    /** 份量 */
    public List<FoodUnitModel> units;
    /**
     * Copied from the entity only when the entity's value is non-null.
     */
    public int upLoadStatus;



    public FoodModel() {

    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.serverId);
        dest.writeLong(this.recordId);
        dest.writeLong(this.quickAddId);
        dest.writeString(this.name);
        dest.writeValue(this.foodType);
        dest.writeString(this.foodClassify);
        dest.writeInt(this.category);
        dest.writeValue(this.collectFlag);
        dest.writeValue(this.healthType);
        dest.writeValue(this.perCalorie);
        dest.writeInt(this.recordCal);
        dest.writeString(this.remoteImage);
        dest.writeValue(this.perIntake);
        dest.writeInt(this.recordVal);
        dest.writeString(this.description);
        dest.writeString(this.localImage);
        dest.writeString(this.foodPractice);
        dest.writeValue(this.unitType);
        dest.writeValue(this.userShowFlag);
        dest.writeString(this.userAccountName);
        dest.writeInt(this.calories);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null,
        // so null nested lists survive a round trip.
        dest.writeTypedList(this.nutritions);
        dest.writeTypedList(this.materials);
        dest.writeTypedList(this.units);
        dest.writeInt(this.upLoadStatus);
        dest.writeString(this.demo);
        dest.writeInt(this.updateFlag);
        dest.writeInt(this.deleteFlag);
    }

    protected FoodModel(Parcel in) {
        this.serverId = in.readLong();
        this.recordId = in.readLong();
        this.quickAddId = in.readLong();
        this.name = in.readString();
        // int.class has no class loader, so null is passed, which is enough to read back a boxed
        // Integer; the cast then unboxes it.
        this.foodType = (Integer) in.readValue(int.class.getClassLoader());
        this.foodClassify = in.readString();
        this.category = in.readInt();
        this.collectFlag = (Integer) in.readValue(int.class.getClassLoader());
        this.healthType = (Integer) in.readValue(int.class.getClassLoader());
        this.perCalorie = (Integer) in.readValue(int.class.getClassLoader());
        this.recordCal = in.readInt();
        this.remoteImage = in.readString();
        this.perIntake = (Integer) in.readValue(int.class.getClassLoader());
        this.recordVal = in.readInt();
        this.description = in.readString();
        this.localImage = in.readString();
        this.foodPractice = in.readString();
        this.unitType = (Integer) in.readValue(int.class.getClassLoader());
        this.userShowFlag = (Integer) in.readValue(int.class.getClassLoader());
        this.userAccountName = in.readString();
        this.calories = in.readInt();
        this.nutritions = in.createTypedArrayList(FoodNutritionModel.CREATOR);
        this.materials = in.createTypedArrayList(FoodMaterialModel.CREATOR);
        this.units = in.createTypedArrayList(FoodUnitModel.CREATOR);
        this.upLoadStatus = in.readInt();
        this.demo = in.readString();
        this.updateFlag = in.readInt();
        this.deleteFlag = in.readInt();
    }

    public static final Creator<FoodModel> CREATOR = new Creator<FoodModel>() {
        public FoodModel createFromParcel(Parcel source) {
            return new FoodModel(source);
        }

        public FoodModel[] newArray(int size) {
            return new FoodModel[size];
        }
    };

    /**
     * Reads the foodModel argument, not this instance. With a non-zero serverId, recordVal 150
     * sends intake_value 150 and demo "150g", plus the type, the sport_id or food_id, and the
     * category code. With serverId 0, only name, calorie and the record id are sent.
     */
    public AjaxParams transformFoodModel(FoodModel foodModel, long foodSportRecordId){
        AjaxParams ajaxParams = new AjaxParams();
        if (foodModel.serverId!=0){
            ajaxParams.put("food_type",foodModel.foodType);
            if(foodModel.isSport()){
                ajaxParams.put("sport_id",foodModel.serverId);
            }else{
                ajaxParams.put("food_id",foodModel.serverId);
            }
            // Throws ArrayIndexOutOfBoundsException when category is outside categoryNamesEn.
            ajaxParams.put("code", FoodQueryConstant.categoryNamesEn[foodModel.category]);
            ajaxParams.put("food_sport_record_id",foodSportRecordId);
            ajaxParams.put("name",foodModel.name);
            ajaxParams.put("calorie",foodModel.recordCal);
            ajaxParams.put("demo",foodModel.recordVal+"g");
            ajaxParams.put("intake_value",foodModel.recordVal);
        }else{
            ajaxParams.put("name",foodModel.name);
            ajaxParams.put("calorie",foodModel.recordCal);
            ajaxParams.put("food_sport_record_id",foodSportRecordId);
        }
        return ajaxParams;
    }

    /**
     * demo is omitted when recordVal is 0. image_url is sent only when isAddPic is true and
     * localImage is non-empty.
     */
    public AjaxParams transformUpdateRecordFood(FoodModel foodModel, boolean isAddPic){
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("data_id",foodModel.recordId);
        ajaxParams.put("intake_value",foodModel.recordVal);
        ajaxParams.put("name",foodModel.name);
        ajaxParams.put("calorie",foodModel.recordCal);
        if (foodModel.recordVal!=0) {
            ajaxParams.put("demo", foodModel.recordVal + "g");
        }
        if(isAddPic && StringUtils.isNotEmpty(foodModel.localImage)) {
            ajaxParams.put("image_url", foodModel.localImage);
        }
        return ajaxParams;
    }

    /**
     * Sends a one-element JSON array. The id is left out when recordId is 0, so the entry carries
     * no id. Category codes above 5 go under sport_history_params (for example 6); codes 0 to 5 go
     * under food_history_params.
     */
    public AjaxParams transformUpdateQuickAdd(FoodModel foodModel, int categoryCode){
        AjaxParams ajaxParams = new AjaxParams();
        List<Map<String,Object>> quickAddList = new ArrayList<>();
        Map<String,Object> tmp = new HashMap<>();
        if (foodModel.recordId != 0){
            tmp.put("id", foodModel.recordId);
        }
        tmp.put("name", foodModel.name);
        tmp.put("code", FoodQueryConstant.categoryNamesEn[categoryCode]);
        tmp.put("calorie", foodModel.recordCal);
        quickAddList.add(tmp);
        if(categoryCode > 5)
            ajaxParams.put("sport_history_params", new Gson().toJson(quickAddList));
        else
            ajaxParams.put("food_history_params", new Gson().toJson(quickAddList));
        return ajaxParams;
    }

    /**
     * Reads this instance, not a parameter. duration_value is the record's minutes (recordVal, as
     * the time picker sets them), sent only when non-zero.
     */
    public AjaxParams transformDietExerQuickAddSport(int categoryCode) {
        AjaxParams ajaxParams = new AjaxParams();
        if(serverId == 0){
            // The code comes from the categoryCode argument, not from this instance's category
            // field.
            ajaxParams.put("code", FoodQueryConstant.categoryNamesEn[categoryCode]);
        }else{
            ajaxParams.put("code", FoodQueryConstant.categoryNamesEn[categoryCode]);
        }
        ajaxParams.put("data_id", recordId);
        ajaxParams.put("calorie", recordCal);
        ajaxParams.put("name", name);
        if(recordVal!=0)
        ajaxParams.put("duration_value", recordVal);
        return ajaxParams;
    }

    /**
     * 计算食物摄入量对应的热量
     * @param ingestionQuantity 食物摄入量
     * @return
     */
    public int calcFoodIntakeKcal(int ingestionQuantity){
        // The zero check avoids dividing by zero. The integer division runs before
        // getOnePrecision: 150 × 120 / 100 gives 180, and 50 × 33 / 100 gives 16, not 16.5.
        if(perCalorie!=0 && perIntake!=0)
            return (int)NumberUtils.getOnePrecision(ingestionQuantity*perCalorie/perIntake);
            else return 0;
    }
    /**
     * 计算运动消耗的热量
     * @param coeffecient 运动量系数  不同的运动 比如打网球，跑步等 一般都会有个系数
     * @param minutes 运动时间
     * @return
     */
    public float calcSportConsumeKcal(float coeffecient,int minutes){
        // The product is divided by 3600: perCalorie 600, coefficient 1.0 and 30 minutes give
        // 18000 / 3600 = 5.0 before getPrecision(…, 1).
        float consumeKcal = perCalorie*coeffecient*minutes;
        consumeKcal = consumeKcal/60/60;
        return NumberUtils.getPrecision(consumeKcal,1);
    }

    /**
     * category must be a valid index into categoryNamesEn; the two empty strings are fixed values,
     * not read from this instance.
     */
    public FoodData toFoodData(){
        return new FoodData(recordId,recordCal,"",localImage,remoteImage,serverId,foodType,category,"",
                FoodQueryConstant.categoryNamesEn[category],updateFlag,deleteFlag,name);
    }

    /**
     * The 0L and the empty strings are fixed values; only record, calorie, category, flags and
     * name come from this instance.
     */
    public SportData toSportData(){
        return new SportData(recordId,recordCal,"",0L,"",category,"","",
                updateFlag,deleteFlag,name);
    }
    /**
     * foodType 2 means sport, which matches the sport branch in
     * FoodModelMapper.foodModelToAjaxParams.
     */
    public boolean isSport(){
        return foodType == 2;
    }


}
