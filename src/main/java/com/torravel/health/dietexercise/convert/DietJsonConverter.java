/*
 * Parses server JSON for the food and sport selection pages into DietMeal objects. Category arrays
 * go through parseCategories. The collects array is handed to the shared FoodJsonParser, as a food
 * list for food details and as a sport list for sport details.
 */
package com.torravel.health.dietexercise.convert;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.model.DietMeal;
import com.torravel.health.dietexercise.model.FoodItem;
import com.torravel.health.domain.base.json.BaseJsonParser;

import java.util.ArrayList;
import java.util.List;

public class DietJsonConverter extends BaseJsonParser {
    FoodJsonParser foodParser = new FoodJsonParser();
    @Override
    public Object parseObject(JsonObject data) {
        return parseCategory(data);
    }

    public FoodItem parseCategory(JsonObject data) {
        return null;
    }

    @Override
    public List<FoodItem> parseCategories(JsonArray dataArray){
        List<FoodItem> itemList=new ArrayList<>();
        // Each element must be an object carrying category_id, name, local_image and remote_image.
        // A missing key makes get return null and throws NullPointerException, and a JSON null
        // makes the getAs call throw.
        for(int i=0;i<dataArray.size();i++){
            JsonObject foodObject=(JsonObject)dataArray.get(i);
            FoodItem item=new FoodItem();
            item.categoryId=foodObject.get("category_id").getAsLong();
            item.name=foodObject.get("name").getAsString();
            item.localImage=foodObject.get("local_image").getAsString();
            item.remoteImage=foodObject.get("remote_image").getAsString();
            itemList.add(item);
        }
        return itemList;
    }

    public DietMeal parseFoodDetail(JsonObject data){
        DietMeal model=new DietMeal();
        model.singleFoods=parseCategories(data.get("single_food").getAsJsonArray());
        model.cookedFoods=parseCategories(data.get("cooked_food").getAsJsonArray());
        model.foodCollects=foodParser.parseFoodList(data.get("collects").getAsJsonArray());
        return model;
    }

    /**
     * The collects entries here must satisfy parseSportItem, which requires every sport key.
     */
    public DietMeal parseSportDetail(JsonObject data){
        DietMeal model=new DietMeal();
        model.sports=parseCategories(data.get("sport").getAsJsonArray());
        model.sportCollects =foodParser.parseSportList(data.get("collects").getAsJsonArray());
        return model;
    }

}
