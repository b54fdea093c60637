/*
 * Serves food and exercise lookup, recording, quick-add and collection features from two sources:
 * network calls through FoodQueryApi that return raw JsonObject streams, and a local database of
 * Food rows with their nutrition and material child rows. Most network methods pass their
 * arguments straight to the API, and callers then turn responses into domain objects with the
 * transform methods, which delegate to JSON mappers. The local side keeps a quick-add cache
 * matched by recordId. putAllQuickAddFoodToBase merges server lists into it, the query methods
 * read it back by type or id, and updateFoodFromBase rewrites a food together with its child rows.
 */
package com.torravel.health.domain.food.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.dao.DbHelper;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodCategoryData;
import com.torravel.health.domain.food.FoodFirstQueryData;
import com.torravel.health.domain.food.FoodMaterial;
import com.torravel.health.domain.food.FoodNutrition;
import com.torravel.health.domain.food.dao.FoodDao;
import com.torravel.health.domain.food.dao.FoodMaterialDao;
import com.torravel.health.domain.food.dao.FoodNutritionDao;
import com.torravel.health.domain.food.mapper.FoodCategoryJsonMapper;
import com.torravel.health.domain.food.mapper.FoodFirstQueryJsonMapper;
import com.torravel.health.domain.food.mapper.FoodJsonMapper;
import com.torravel.health.domain.food.net.FoodQueryApi;
import com.torravel.health.domain.food.net.impl.FoodQueryApiImpl;
import com.torravel.health.domain.food.repository.FoodQueryRepository;

import java.util.List;

import rx.Observable;

public class FoodQueryRepositoryImpl implements FoodQueryRepository {

    /**
     * All three DAOs are taken from the static DbHelper.daoSession at field initialization, so
     * that session must be set up before this class is constructed.
     */
    FoodDao foodDao = DbHelper.daoSession.getFoodDao();
    FoodNutritionDao foodNutritionDao = DbHelper.daoSession.getFoodNutritionDao();
    FoodMaterialDao foodMaterialDao = DbHelper.daoSession.getFoodMaterialDao();

    /**
     * Network access goes through one API object built on the shared ApiConnection; the mappers
     * below convert its JSON for the transform methods.
     */
    FoodQueryApi foodQueryApi = new FoodQueryApiImpl(ApiConnection.getInstance());
    FoodFirstQueryJsonMapper foodFirstQueryJsonMapper = new FoodFirstQueryJsonMapper();
    FoodJsonMapper foodJsonMapper = new FoodJsonMapper();

    FoodCategoryJsonMapper foodCategoryJsonMapper = new FoodCategoryJsonMapper();

    @Override
    public Observable<JsonObject> getFoodFirstData() {
        // Like most network methods here, returns the API's stream unmodified and writes nothing
        // to the local database.
        return foodQueryApi.getFoodFirstData();
    }

    @Override
    public Observable<JsonObject> getSportFirstData() {
        return foodQueryApi.getSportFirstData();
    }

    @Override
    public FoodFirstQueryData transformJsonList(JsonObject firstDataResult) {
        return foodFirstQueryJsonMapper.transformFirstQueryData(firstDataResult);
    }

    @Override
    public Observable<JsonObject> getFoodSecondData(int pageIndex, int foodCategory, int foodClassifyId) {
        return foodQueryApi.getFoodSecondData(pageIndex, foodCategory, foodClassifyId);
    }

    @Override
    public List<Food> transformJsonFoodList(JsonArray secondFoodArray) {
        return foodJsonMapper.transformFoodList(secondFoodArray);
    }

    @Override
    public Observable<JsonObject> collectFoodOrSport(int type, long recordId) {
        return foodQueryApi.collectFoodOrSport(type, recordId);
    }

    @Override
    public Observable<JsonObject> saveFoodOrSport(AjaxParams ajaxParams, int type) {
        // The repository method name differs from the API method it calls, here saveFood, so trace
        // requests by the API name.
        return foodQueryApi.saveFood(ajaxParams, type);
    }

    @Override
    public Observable<JsonObject> deleteRecordFood(long recordId, int deletedDietExType) {
        return foodQueryApi.deleteRecordFood(recordId, deletedDietExType);
    }

    @Override
    public Observable<JsonObject> updateRecordFood(AjaxParams ajaxParams, int updateDietExType) {
        return foodQueryApi.updateRecordFood(ajaxParams, updateDietExType);
    }

    @Override
    public Observable<JsonObject> getQuickAddFoodList(int pageCount, int pageIndex) {
        return foodQueryApi.getQuickAddFoodList(pageCount, pageIndex);
    }

    @Override
    public Observable<JsonObject> updateQuickAddFoodAtyFood(AjaxParams ajaxParams, int updateFoodType) {
        return foodQueryApi.updateQuickAddFoodAtyFood(ajaxParams,updateFoodType);
    }

    @Override
    public Observable<JsonObject> updateDietExerciseQuickAddSport(AjaxParams ajaxParams) {
        return foodQueryApi.getDietExerciseUpdateAddSport(ajaxParams);
    }

    @Override
    public Observable<JsonObject> deleteMulFoodList(String foodTypes) {
        return foodQueryApi.deleteMulListFood(foodTypes);
    }

    @Override
    public Observable<JsonObject> addMultipleFoodList(AjaxParams ajaxParams,int type) {
        return foodQueryApi.addMultipleFoodList(ajaxParams,type);
    }

    @Override
    public Observable<JsonObject> getNewFoodCategory(int dietExeType) {
        return foodQueryApi.getNewFoodCategory(dietExeType);
    }

    @Override
    public List<FoodCategoryData> transformFoodCategoryList(JsonObject jsonObject, int dietExType) {
        // Picks the response key from the type: 0 reads food_category, 1 reads menu_category, and
        // any other value, for example 2, reads exercise_category.
        String type = "";
        if(dietExType==0){
            type = "food_category";
        }else if(dietExType==1){
            type = "menu_category";
        }else{
            type = "exercise_category";
        }
        // Gson's JsonObject.get returns null for an absent key, so the response must carry the
        // chosen key as a JSON array, or getAsJsonArray throws before the mapper runs.
        return foodCategoryJsonMapper.transform(jsonObject.get(type).getAsJsonArray());
    }

    @Override
    public Observable<JsonObject> getSearchFoodList(int pageIndex, String queryStr, int type) {
        return foodQueryApi.getFoodSearchList(pageIndex, queryStr, type);
    }

    @Override
    public void putAllQuickAddFoodToBase(List<Food> foodList) {
        // Reads the whole local table once before the loop, and rows inserted during this call are
        // not added to that snapshot. Two items in foodList that share a recordId not yet stored
        // are therefore both inserted.
        List<Food> baseQuickAddFood = getAllBaseQuickAddFood();
        for (Food food : foodList) {
            boolean isNeedUpdate = false;
            for (Food baseFood : baseQuickAddFood) {
                // Each incoming item is compared with stored rows in turn by recordId until one
                // matches.
                if (food.getRecordId().equals(baseFood.getRecordId())) {
                    isNeedUpdate = true;
                    /**本地已存的非空字段覆盖新数据中的对应字段*/
                    if (baseFood.getName() != null) {
                        // Example: a stored recordCal of 120 and an incoming 150 for the same
                        // recordId leave 120, while a stored null description keeps the incoming
                        // description.
                        food.setName(baseFood.getName());
                    }
                    if (baseFood.getRecordCal() != null) {
                        food.setRecordCal(baseFood.getRecordCal());
                    }
                    if (baseFood.getPerCalorie() != null) {
                        food.setPerCalorie(baseFood.getPerCalorie());
                    }
                    if (baseFood.getFoodClassify() != null) {
                        food.setFoodClassify(baseFood.getFoodClassify());
                    }
                    if (baseFood.getFoodClassifyId() != null) {
                        food.setFoodClassifyId(baseFood.getFoodClassifyId());
                    }
                    if (baseFood.getCollectFlag() != null) {
                        food.setCollectFlag(baseFood.getCollectFlag());
                    }
                    if (baseFood.getHealthType() != null) {
                        food.setHealthType(baseFood.getHealthType());
                    }
                    if (baseFood.getRemoteImage() != null) {
                        food.setRemoteImage(baseFood.getRemoteImage());
                    }
                    if (baseFood.getPerIntake() != null) {
                        food.setPerIntake(baseFood.getPerIntake());
                    }
                    if (baseFood.getDescription() != null) {
                        food.setDescription(baseFood.getDescription());
                    }
                    if (baseFood.getLocalImage() != null) {
                        food.setLocalImage(baseFood.getLocalImage());
                    }
                    if (baseFood.getFoodPractice() != null) {
                        food.setFoodPractice(baseFood.getFoodPractice());
                    }
                    if (baseFood.getUnitType() != null) {
                        food.setUnitType(baseFood.getUnitType());
                    }
                    if (baseFood.getUserShowFlag() != null) {
                        food.setUserShowFlag(baseFood.getUserShowFlag());
                    }
                    if (baseFood.getUserAccountName() != null) {
                        food.setUserAccountName(baseFood.getUserAccountName());
                    }
                    // Stops at the first stored row with the same recordId, so any later stored
                    // rows with that id are not consulted.
                    break;
                }
            }
            // No stored match means insert; a match means update with the merged object, whose
            // fields not copied above still hold the incoming values.
            if (!isNeedUpdate) {
                foodDao.insert(food);
            } else {
                foodDao.update(food);
            }
        }
    }

    @Override
    public List<Food> getAllBaseQuickAddFoodWithType(int dietExerciseType) {
        // Type 2 is the only value queried by equality; any other argument, such as 0 or 1,
        // returns the same set of non-2 rows.
        if (dietExerciseType == 2) {
            return foodDao.queryBuilder().where(FoodDao.Properties.foodType.eq(dietExerciseType)).build().list();
        } else {
            return foodDao.queryBuilder().where(FoodDao.Properties.foodType.notEq(2)).build().list();
        }
    }

    @Override
    public List<Food> getAllBaseQuickAddFood() {
        // No filter or ordering, so the result covers every stored food row of all types.
        return foodDao.queryBuilder().build().list();
    }

    @Override
    public Food getFoodFromBaseWithFoodId(long recordId) {
        // unique() asks for a single result, so this assumes at most one food row per recordId.
        return foodDao.queryBuilder().where(FoodDao.Properties.recordId.eq(recordId)).build().unique();
    }

    @Override
    public List<FoodNutrition> getFoodNutritionListWithFoodId(long recordId) {
        // Child rows link to their food through FoodId holding the food's recordId, the same value
        // updateFoodFromBase uses when replacing them.
        return foodNutritionDao.queryBuilder().where(FoodNutritionDao.Properties.FoodId.eq(recordId)).build().list();
    }

    @Override
    public List<FoodMaterial> getFoodMaterialListWithFoodId(long recordId) {
        return foodMaterialDao.queryBuilder().where(FoodMaterialDao.Properties.FoodId.eq(recordId)).build().list();
    }

    @Override
    public void updateFoodFromBase(Food newFood) {
        // Rewrites the food row, then replaces its children. Nutrition and material rows keyed by
        // this recordId are deleted before the new lists are inserted, so old entries never remain
        // beside new ones.
        foodDao.update(newFood);
        foodNutritionDao.queryBuilder().where(FoodNutritionDao.Properties.FoodId.eq(newFood.getRecordId())).buildDelete().executeDeleteWithoutDetachingEntities();
        foodNutritionDao.insertInTx(newFood.getNutritions());

        foodMaterialDao.queryBuilder().where(FoodMaterialDao.Properties.FoodId.eq(newFood.getRecordId())).buildDelete().executeDeleteWithoutDetachingEntities();
        foodMaterialDao.insertInTx(newFood.getMaterials());
    }

    @Override
    public void putFoodToBase(Food newFood) {
        // Inserts without checking for an existing recordId, unlike putAllQuickAddFoodToBase, and
        // does not write the food's nutrition or material lists.
        foodDao.insert(newFood);
    }

    @Override
    public void deleteFoodListFromBase(List<Food> foodList) {
        // Removes only the given food rows, in one transaction; their nutrition and material rows
        // are not deleted here.
        foodDao.deleteInTx(foodList);
    }

    @Override
    public Observable<JsonObject> uploadFoodDishSport(AjaxParams ajaxParams, int flag) {
        return foodQueryApi.uploadFoodDishSport(ajaxParams, flag);
    }

    @Override
    public Observable<JsonObject> getUploadFoodStatus(int status, int recordIds) {
        return foodQueryApi.getUploadStatus(status, recordIds);
    }

    @Override
    public Observable<JsonObject> getSelectFoodSportCollects(int type, int pageIndex) {
        return foodQueryApi.getSelectFoodSportCollects(type, pageIndex);
    }


}
