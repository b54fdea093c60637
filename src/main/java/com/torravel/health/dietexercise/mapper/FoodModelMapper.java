/*
 * Converts between the stored Food entity and the parcelable FoodModel in both directions, and
 * builds the request parameters for uploading a user-defined item. transform copies fields across,
 * turning a null per-serving calorie or intake into 0 and leaving the model's zero or null
 * defaults wherever another wrapper is null. Nested nutrition and material lists go through the
 * two sub-mappers held as fields. foodModelToFood copies the fields back and hands the record id
 * to those sub-mappers, so every child row is keyed to it. foodModelToAjaxParams picks its id and
 * category keys by foodType and packs the nested lists into JSON strings with Gson.
 */
package com.torravel.health.dietexercise.mapper;

import com.google.gson.Gson;
import com.torravel.health.base.mapper.BaseModelMapper;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.food.Food;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodModelMapper extends BaseModelMapper<FoodModel,Food> {
    /**
     * Both sub-mappers are created once per FoodModelMapper and reused for every conversion in
     * both directions.
     */
    FoodNutritionModelMapper foodNutritionModelMapper = new FoodNutritionModelMapper();
    FoodMaterialModelMapper  foodMaterialModelMapper = new FoodMaterialModelMapper();


    @Override
    public FoodModel transform(Food entity) {
        // A null entity yields null, not an empty model, so callers of transformList can get null
        // elements.
        FoodModel model = new FoodModel();
        if(entity == null){
            return null;
        }
        // A null or zero server id leaves serverId at 0, the value the request builders treat as
        // "not a catalogue item".
        if(entity.getServerId() != null && entity.getServerId() != 0){
            model.serverId = entity.getServerId();
        }
        model.recordId = entity.getRecordId();
        model.name = entity.getName();
        model.foodType = entity.getFoodType();
        // The classify id is copied only together with a non-null classify name; an id without a
        // name stays 0 in the model.
        if(entity.getFoodClassify() != null){
            model.foodClassify = entity.getFoodClassify();
            model.foodClassifyId = entity.getFoodClassifyId();
        }
        if(entity.getCollectFlag() != null){
            model.collectFlag = entity.getCollectFlag();
        }
        if(entity.getHealthType() != null){
            model.healthType = entity.getHealthType();
        }
        // A missing per-serving calorie becomes 0, which makes calcFoodIntakeKcal return 0 for
        // this model.
        if(entity.getPerCalorie() == null){
            model.perCalorie = 0;
        }else {
            model.perCalorie = entity.getPerCalorie();
        }
        model.remoteImage = entity.getRemoteImage();
        if(entity.getPerIntake() != null){
            model.perIntake = entity.getPerIntake();
        }else{
            model.perIntake = 0;
        }
        model.description = entity.getDescription();
        model.localImage = entity.getLocalImage();
        model.foodPractice = entity.getFoodPractice();
        if(entity.getUnitType() != null){
            model.unitType = entity.getUnitType();
        }
        if(entity.getUpLoadStatus() != null){
            model.upLoadStatus = entity.getUpLoadStatus();
        }
        model.userShowFlag = entity.getUserShowFlag();
        model.userAccountName = entity.getUserAccountName();
        if(entity.getRecordId() != null){
            model.recordId = entity.getRecordId();
        }
        if(entity.getRecordValue() != null) {
            model.recordVal = entity.getRecordValue();
        }
        if(entity.getRecordCal() != null) {
            model.recordCal = entity.getRecordCal();
        }
         //营养和原材料
        if(entity.getFoodNutrition() != null && entity.getFoodNutrition().size() != 0) {
            model.nutritions = foodNutritionModelMapper.transform(entity.getNutritions());
        }
        if(entity.getFoodMaterial() != null && entity.getFoodMaterial().size() != 0) {
            model.materials = foodMaterialModelMapper.transform(entity.getMaterials());
        }
        return model;
    }

    /**
     * The output keeps the input's order and size; a null list throws when iterated.
     */
    public List<FoodModel> transformList(List<Food> entityList) {
        List<FoodModel> modelList = new ArrayList<>();
        for (Food food : entityList) {
            modelList.add(transform(food));
        }
        return modelList;
    }

    public List<Food> foodModelListToFoodList(List<FoodModel> foodModelList){
       List<Food> foodList = new ArrayList<>(foodModelList.size());
        for(int i=0; i<foodModelList.size(); i++){
            foodList.add(foodModelToFood(foodModelList.get(i)));
        }
        return foodList;
    }

    /**
     * Null or empty nested lists on the model leave the entity's nutrition and material lists
     * unset.
     */
    public Food foodModelToFood(FoodModel foodModel){
        Food food = new Food();
            food.setServerId(foodModel.serverId);
            food.setName(foodModel.name);
            food.setFoodType(foodModel.foodType);
            food.setFoodClassify(foodModel.foodClassify);
            food.setFoodClassifyId(foodModel.foodClassifyId);
            food.setCollectFlag(foodModel.collectFlag);
            food.setHealthType(foodModel.healthType);
            food.setPerCalorie(foodModel.perCalorie);
            food.setRemoteImage(foodModel.remoteImage);
            food.setDescription(foodModel.description);
            food.setLocalImage(foodModel.localImage);
            food.setFoodPractice(foodModel.foodPractice);
            food.setUnitType(foodModel.unitType);
            food.setUserShowFlag(foodModel.userShowFlag);
            food.setUserAccountName(foodModel.userAccountName);
            food.setUnitType(foodModel.unitType);
            // The record id has to be set before the nested lists are converted, because they read
            // it back from food as the owner id of each child row.
            food.setRecordId(foodModel.recordId);
            food.setRecordValue(foodModel.recordVal);
            food.setRecordCal(foodModel.recordCal);
            food.setUpLoadStatus(foodModel.upLoadStatus);
             if(foodModel.nutritions != null && foodModel.nutritions.size() != 0){
                 food.setFoodNutritionList(foodNutritionModelMapper.modelListToDataList(foodModel.nutritions, food.getRecordId()));
             }
            if(foodModel.materials != null && foodModel.materials.size() != 0){
                food.setFoodMaterialList(foodMaterialModelMapper.modelListToMaterialList(foodModel.materials, food.getRecordId()));
            }
        return food;
    }

    /**
     * 用户自定义Food 将VO转换为Ajax参数
     * @param foodEntity   用户自定义Food Value Object
     * @return
     */
    public AjaxParams foodModelToAjaxParams(FoodModel foodEntity){
        // The id and category keys depend on foodType: 2 sends sport_history_id and
        // exercise_category_id, 0 sends food_history_id and food_category_id, and any other value
        // (for example 1) sends food_history_id and menu_category_id.
        AjaxParams retParams=new AjaxParams();
        if (foodEntity.foodType==2){
            retParams.put("sport_history_id",foodEntity.recordId);
            retParams.put("exercise_category_id",foodEntity.foodClassifyId);

        }else if (foodEntity.foodType==0){
            retParams.put("food_history_id",foodEntity.recordId);
            retParams.put("food_category_id",foodEntity.foodClassifyId);
        }

        else {
            retParams.put("food_history_id",foodEntity.recordId);
            retParams.put("menu_category_id",foodEntity.foodClassifyId);

        }
        // A single Gson instance serializes both the nutrition list and the material list.
        Gson gson=new Gson();
        if (foodEntity.localImage!=null){
            retParams.put("local_image",foodEntity.localImage);
        }
        retParams.put("name",foodEntity.name);
        // per_calorie is taken from recordCal, not from perCalorie.
        retParams.put("per_calorie",foodEntity.recordCal);
        // A healthType of 0 is left out of the request entirely.
        if (foodEntity.healthType!=0){
            retParams.put("health_type",foodEntity.healthType);
        }
        retParams.put("description",foodEntity.description);
        retParams.put("user_show_flag",foodEntity.userShowFlag);
        if (foodEntity.nutritions!=null&&foodEntity.nutritions.size()!=0){

            // Each nutrition becomes a five-key map, and the whole list is sent as one JSON string
            // under "nutrition"; the HashMap gives no fixed key order in that JSON.
            List<Map<String,Object>> ms=new ArrayList<Map<String,Object>>(foodEntity.nutritions.size());
            for (FoodNutritionModel item:foodEntity.nutritions){
                Map<String,Object> tmp= new HashMap<String,Object>();
                tmp.put("name", item.name);
                tmp.put("serial_number", item.serialNum);
                tmp.put("value", item.value);
                tmp.put("unit", item.unit);
                tmp.put("nutrition_id", item.nutritionId);
                ms.add(tmp);
            }
            retParams.put("nutrition", gson.toJson(ms));
        }
        // The practice text and menu_materials are sent only for foodType 1, and materials only
        // when the list is non-empty.
        if (foodEntity.foodType==1){
            retParams.put("food_practice",foodEntity.foodPractice);
            if (foodEntity.materials!=null&&foodEntity.materials.size()!=0) {

                List<Map<String, Object>> ms = new ArrayList<Map<String, Object>>(foodEntity.materials.size());
                for (FoodMaterialModel item : foodEntity.materials) {
                    Map<String, Object> tmp = new HashMap<String, Object>();
                    tmp.put("name", item.name);
                    tmp.put("value", item.value);
                    tmp.put("unit", item.unit);
                    ms.add(tmp);
                }
                retParams.put("menu_materials", gson.toJson(ms));
            }
        }
        return retParams;
    }
}
