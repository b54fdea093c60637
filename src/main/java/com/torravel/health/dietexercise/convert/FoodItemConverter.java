/*
 * Converts foods and sports between the stored Food entity and the DietFood view model in both
 * directions, and builds the upload request for a single user-made food, menu or sport. DietFood's
 * fields are reused under other names, such as sortIndex into duration, perCalorie into speed and
 * collectFlag into unitType, so convert and convertToDomain must change together. Nutrition
 * details go to DietFoodConverter and materials to FoodMaterialConverter, both keyed by the food's
 * dataId.
 */
package com.torravel.health.dietexercise.convert;

import com.google.gson.Gson;
import com.torravel.health.base.convert.BaseConverter;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.food.Food;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodItemConverter extends BaseConverter<DietFood, com.torravel.health.domain.food.Food> {

    DietFoodConverter nutritionConverter = new DietFoodConverter();
    FoodMaterialConverter materialConverter = new FoodMaterialConverter();

    @Override
    public DietFood convert(Food food) {
        DietFood item = new DietFood();
        // A null source returns null; the allocated item is dropped.
        if (food == null) {
            item = null;
        } else {
            // A null or zero id leaves foodId at its default.
            if(food.getFoodId()!=null&&food.getFoodId()!=0){
                item.foodId=food.getFoodId();
            }
            item.dataId = food.getDataId();
            item.name = food.getName();
            item.type = food.getFoodType();
            // foodCode and duration are copied only together, and only when the alias is non-null;
            // otherwise both keep their defaults.
            if (food.getAlias()!=null){
                item.foodCode = food.getAlias();
                item.duration = food.getSortIndex();
            }

            // Nullable wrapper fields are copied only when set, so a null keeps the DietFood
            // default instead of being unboxed.
            if (food.getCollectFlag()!=null){
                item.unitType = food.getCollectFlag();
            }
            if (food.getHealthType()!=null){
                item.unitDo = food.getHealthType();
            }
            // Missing per-calorie and per-intake values become 0.
            item.speed = food.getPerCalorie()==null?0:food.getPerCalorie();
            item.category = food.getRemoteImage();
            item.durationValue = food.getPerIntake()==null?0:food.getPerIntake();
            item.standard = food.getDescription();
            item.imageUrl = food.getLocalImage();
            item.remark = food.getFoodPractice();
            if (food.getUnitType()!=null){
                item.sortOrder = food.getUnitType();
            }
            if (food.getUploadFlag()!=null){
                item.sportFlag = food.getUploadFlag();
            }
            item.status=food.getUserShowFlag();
            item.brand=food.getUserAccountName();

            if(food.getDataId()!=null){
                item.dataId=food.getDataId();
            }
            if(food.getIntakeValue()!=null){
                item.intakeValue=food.getIntakeValue();
            }
            if(food.getCalorie()!=null){
                item.calorie=food.getCalorie();
            }
            // Checks presence with getDetails but converts the result of loadDetails; an empty
            // list leaves items unset.
            if (food.getDetails()!=null&&food.getDetails().size()!=0){
                item.items=nutritionConverter.toDietEntries(food.loadDetails());
            }

            if (food.getMaterials()!=null&&food.getMaterials().size()!=0){
                item.tags=materialConverter.convertList(food.loadMaterials());
            }


        }
        return item;
    }


    public List<DietFood> convertAll(List<com.torravel.health.domain.food.Food> foodList) {
        List<DietFood> modelList = new ArrayList<>();
        for (Food item:foodList){
            modelList.add(convert(item));
        }
        return modelList;
    }

    public List<com.torravel.health.domain.food.Food> convertListToDomain(List<DietFood> sortFoods) {
        // A null list throws NullPointerException; order is kept.
        List<com.torravel.health.domain.food.Food> foodList = new ArrayList<>(sortFoods.size());
        for (int i=0;i<sortFoods.size();i++) {
            DietFood item=sortFoods.get(i);
            foodList.add(convertToDomain(item));
        }
        return foodList;
    }


    /**
     * Writes each mapped field back under its entity name. unitType, which setItemChecked can
     * change, becomes the collect flag.
     */
    public com.torravel.health.domain.food.Food convertToDomain(DietFood item) {
        com.torravel.health.domain.food.Food food=new com.torravel.health.domain.food.Food();
        food.setFoodId(Long.valueOf(item.foodId));
        food.setName(item.name);
        food.setFoodType(item.type);
        food.setAlias(item.foodCode);
        food.setSortIndex(item.duration);
        food.setCollectFlag(item.unitType);
        food.setHealthType(item.unitDo);
        food.setPerCalorie(item.speed);
        food.setRemoteImage(item.category);
        food.setPerIntake(item.durationValue);
        food.setDescription(item.standard);
        food.setLocalImage(item.imageUrl);
        food.setFoodPractice(item.remark);
        food.setUnitType(item.sortOrder);
        food.setUserShowFlag(item.status);
        food.setUserAccountName(item.brand);
        food.setUnitType(item.sortOrder);
        // dataId must be set before the children are converted, because details and materials read
        // food.getDataId() as their owning record id.
        food.setDataId(Long.valueOf(item.dataId));
        food.setIntakeValue(item.intakeValue);
        food.setCalorie(item.calorie);
        food.setUploadFlag(item.sportFlag);

        if (item.items!=null&&item.items.size()!=0){
            food.setDetails(nutritionConverter.toFoodRecords(item.items, food.getDataId()));
        }
        if (item.tags!=null&&item.tags.size()!=0){
            food.setMaterials(materialConverter.convertListToDomain(item.tags,food.getDataId()));
        }
        return food;
    }

    /**
     * 构建上传食物/运动的请求参数
     * @param food
     * @return
     */
    public RequestParams buildRequestParams(com.torravel.health.dietexercise.model.DietFood food) {
        RequestParams data=new RequestParams();

        // Type 2 is sent as a sport, 0 as a single food, and any other value as a menu. In each
        // case duration carries the category id, which convert filled from sortIndex.
        if(food.type==2){

            data.put("sport_history_id", food.dataId);

            data.put("exercise_category_id", food.duration);
        }else if(food.type==0){
            data.put("food_history_id",food.dataId);
            data.put("food_category_id", food.duration);
        }else{
            data.put("food_history_id",food.dataId);
            data.put("menu_category_id", food.duration);

        }

        // local_image is omitted when null and health_type when 0; the other scalar fields are
        // always sent.
        if(food.imageUrl!=null){
            data.put("local_image", food.imageUrl);
        }
        data.put("name", food.name);
        // per_calorie comes from calorie, not from speed, which convert filled from the entity's
        // perCalorie.
        data.put("per_calorie", food.calorie);
        if(food.unitDo!=0){
            data.put("health_type",food.unitDo);
        }
        data.put("description", food.standard);
        data.put("user_show_flag", food.status);
        // Nutrition rows are serialized with Gson into a single JSON string parameter, one object
        // per row.
        if (food.items!=null&&food.items.size()!=0){
            List<Map> nutritionList=new ArrayList<>(food.items.size());
            for(com.torravel.health.dietexercise.model.DietDayItem todoItem:food.items){
                Map map=new HashMap();
                map.put("name",todoItem.name);
                map.put("serial_number",todoItem.serialNumber);
                map.put("value",todoItem.value);
                map.put("unit",todoItem.unit);
                map.put("nutrition_id", todoItem.nutritionId);
                nutritionList.add(map);
            }
            data.put("nutrition", new Gson().toJson(nutritionList));
        }
        // Only type 1 sends practice and materials; each DietTag's tagCode goes out as value and
        // tagRemark as unit.
        if (food.type==1) {
            data.put("food_practice", food.remark);
            if (food.tags!=null&&food.tags.size()!=0){
                List<Map> materialList=new ArrayList<>(food.tags.size());
                for(com.torravel.health.dietexercise.model.DietTag tag:food.tags){
                    Map map=new HashMap();
                    map.put("name", tag.tagName);
                    map.put("value", tag.tagCode);
                    map.put("unit", tag.tagRemark);
                    materialList.add(map);
                }
                data.put("menu_materials", new Gson().toJson(materialList));
            }
        }

    return data;
    }

}
