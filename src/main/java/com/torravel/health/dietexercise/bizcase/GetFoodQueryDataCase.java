/*
 * Groups the food and sport operations of the diet screens. Most methods wrap a
 * `FoodQueryRepository` network call in `BizCase.prepareThread`, and some map the `JsonObject`
 * reply into models. Others are plain synchronous local-database reads and writes that convert
 * between `FoodModel` and `Food` with `FoodModelMapper`. The quick-add list call also writes its
 * history to the database as each reply passes through. Some methods attach their mapping inside
 * `prepareThread` and others chain it after the returned observable, so the order differs from
 * method to method.
 */
package com.torravel.health.dietexercise.bizcase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.mapper.FoodCategoryDataModelMapper;
import com.torravel.health.dietexercise.mapper.FoodFirstQueryDirecModelMapper;
import com.torravel.health.dietexercise.mapper.FoodJsonToModeDirectMapper;
import com.torravel.health.dietexercise.mapper.FoodMaterialModelMapper;
import com.torravel.health.dietexercise.mapper.FoodModelMapper;
import com.torravel.health.dietexercise.mapper.FoodNutritionModelMapper;
import com.torravel.health.dietexercise.model.FoodCategoryDataModel;
import com.torravel.health.dietexercise.model.FoodFirstQueryDataModel;
import com.torravel.health.dietexercise.model.FoodMaterialModel;
import com.torravel.health.dietexercise.model.FoodModel;
import com.torravel.health.dietexercise.model.FoodNutritionModel;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.mapper.FoodJsonMapper;
import com.torravel.health.domain.food.repository.FoodQueryRepository;
import com.torravel.health.domain.food.repository.impl.FoodQueryRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GetFoodQueryDataCase extends BizCase {
    FoodQueryRepository foodQueryRepository = new FoodQueryRepositoryImpl();
    FoodNutritionModelMapper foodNutritionModelMapper = new FoodNutritionModelMapper();
    FoodMaterialModelMapper foodMaterialModelMapper = new FoodMaterialModelMapper();
    FoodCategoryDataModelMapper foodCategoryDataModelMapper = new FoodCategoryDataModelMapper();
    FoodFirstQueryDirecModelMapper foodFirstQueryDirecModelMapper = new
            FoodFirstQueryDirecModelMapper();
    FoodModelMapper foodModelMapper = new FoodModelMapper();
    FoodJsonMapper foodJsonMapper = new FoodJsonMapper();
    FoodJsonToModeDirectMapper foodJsonToModeDirectMapper = new FoodJsonToModeDirectMapper();

    /**
     * Maps the first-level food query reply.
     */
    Func1<JsonObject,FoodFirstQueryDataModel> tranform = new Func1<JsonObject, FoodFirstQueryDataModel>() {
        @Override
        public FoodFirstQueryDataModel call(JsonObject jsonObject) {
            return foodFirstQueryDirecModelMapper.transformFirstQueryData(jsonObject);

        }
    };
    /**
     * Same as `tranform`, but it uses the mapper's sport variant.
     */
    Func1<JsonObject,FoodFirstQueryDataModel> tranformSport = new Func1<JsonObject, FoodFirstQueryDataModel>() {
        @Override
        public FoodFirstQueryDataModel call(JsonObject jsonObject) {
            return foodFirstQueryDirecModelMapper.transformSportFirstQueryData(jsonObject);
        }
    };

    public Observable<FoodFirstQueryDataModel> getFoodFirstQueryData(){
        return prepareThread(foodQueryRepository.getFoodFirstData().map(tranform));
    }

    public Observable<FoodFirstQueryDataModel> getSportFirstQueryData(){
        return prepareThread(foodQueryRepository.getSportFirstData().map(tranformSport));
    }

    public Observable<List<FoodModel>> getFoodSecondQueryData(final int type, int page, int
            modelId) {
        // Unlike the first-query methods, the map is chained after `prepareThread` rather than
        // passed into it.
        return prepareThread(foodQueryRepository.getFoodSecondData(type, page, modelId))
                .map(new Func1<JsonObject, List<FoodModel>>() {
                    @Override
                    public List<FoodModel> call(JsonObject jsonObject) {
                        List<FoodModel> foodModelList;
                        // Type 2 reads the `sports` array and any other type reads `foods`; a
                        // missing key makes `get` return null, and the resulting exception arrives
                        // as `onError`.
                        if (type == 2) {
                            JsonArray sports = jsonObject.get("sports").getAsJsonArray();
                            foodModelList = foodJsonToModeDirectMapper.transformSportCollectJsonArray(sports);
                        } else {
                            JsonArray foods = jsonObject.get("foods").getAsJsonArray();
                            foodModelList = foodJsonToModeDirectMapper.transformFoodList(
                                    foods);
                        }
                        return foodModelList;
                    }
                });
    }

    public Observable<JsonObject> collectFoodOrSport(int type, long collectId) {
        return prepareThread(foodQueryRepository.collectFoodOrSport(type, collectId));
    }

    public Observable<JsonObject> saveFoodOrSport(FoodModel foodModel,long recordId) {
        // The model builds its own request from itself and `recordId`; `foodType` is passed as the
        // second argument.
        return prepareThread(foodQueryRepository.saveFoodOrSport(foodModel.transformFoodModel
                (foodModel,recordId), foodModel.foodType));
    }


    public Observable<JsonObject> deleteRecord(long recordId, int type) {
        return prepareThread(foodQueryRepository.deleteRecordFood(recordId, type));
    }


    public Observable<JsonObject> updateRecordFood(FoodModel foodModel, boolean isUpdateMost) {
        // The category picks the second argument: category 7 gives 1, and category 5 or below
        // gives 0.
        return prepareThread(foodQueryRepository.updateRecordFood(foodModel
                .transformUpdateRecordFood(foodModel, isUpdateMost), foodModel.category > 5?1:0));
    }


    public Observable<JsonObject> getQuickAddFoodModelList(final int type,int page) {
        // `doOnNext` runs before the subscriber sees each reply, and the subscriber then receives
        // the same `JsonObject` unchanged.
        return prepareThread(foodQueryRepository.getQuickAddFoodList(type,page)).doOnNext(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject jsonObject) {
                /**插入数据库**/
                JsonArray jsonArray = jsonObject.get("history_ary").getAsJsonArray();
                List<Food> foodList = foodJsonMapper.transformQuickFoodList(jsonArray);
                foodQueryRepository.putAllQuickAddFoodToBase(foodList);
            }
        });
    }


    /**
     * A synchronous database read on the caller's thread, with no `prepareThread`.
     */
    public List<FoodModel> getQuickAddFoodModelFromBase(int type){
        return foodModelMapper.transformList(foodQueryRepository.getAllBaseQuickAddFoodWithType(type));
    }

    public Observable<JsonObject> updateQuickAddFoodAtyFood(AjaxParams ajaxParams, int quickFoodType) {
        return prepareThread(foodQueryRepository.updateQuickAddFoodAtyFood(ajaxParams, quickFoodType));
    }


    public Observable<JsonObject> updateDietExerQuickAddSport(AjaxParams ajaxParams) {
        return prepareThread(foodQueryRepository.updateDietExerciseQuickAddSport(ajaxParams));
    }


    public Observable<JsonObject> deleteMulFoodList(String deleteFoodIds) {
        return prepareThread(foodQueryRepository.deleteMulFoodList(deleteFoodIds));
    }

    public Observable<JsonObject> addMultipleFoodList(AjaxParams ajaxParams, int type) {
        return prepareThread(foodQueryRepository.addMultipleFoodList(ajaxParams, type));
    }


    public Observable<List<FoodCategoryDataModel>> getNewFoodCategory(final int requestType){
        return prepareThread(foodQueryRepository.getNewFoodCategory(requestType).map(new Func1<JsonObject, List<FoodCategoryDataModel>>() {
            @Override
            public List<FoodCategoryDataModel> call(JsonObject jsonObject) {
                return foodCategoryDataModelMapper.transform(foodQueryRepository.transformFoodCategoryList(jsonObject,
                        requestType));
            }
        }));
    }

    public Observable<List<FoodModel>> getSearchFoodList(final int queryType, String needQueryKeyword
            , int page) {
        return prepareThread(foodQueryRepository.getSearchFoodList(queryType, needQueryKeyword, page))
                .map(new Func1<JsonObject, List<FoodModel>>() {
                    @Override
                    public List<FoodModel> call(JsonObject jsonObject) {
                        // Starts as an empty list, so a reply with neither key yields no items
                        // instead of null.
                        List<FoodModel> foodModels = new ArrayList<FoodModel>();
                        if (jsonObject.has("foods")) {
                            JsonArray foods = jsonObject.get("foods").getAsJsonArray();
                            foodModels = foodJsonToModeDirectMapper.transformFoodList(foods);
                        }
                        // When both keys are present, the sports list replaces the foods list; for
                        // example, 3 foods and 2 sports give the 2 sports.
                        if (jsonObject.has("sports")) {
                            JsonArray sports = jsonObject.get("sports").getAsJsonArray();
                            foodModels = foodJsonToModeDirectMapper.transformSportCollectJsonArray(sports);
                        }
                        return foodModels;
                    }
                });
    }

    /**
     * Converts to `Food` and writes it to the database synchronously.
     */
    public void updateFoodFromDataBase(FoodModel foodModel){
        foodQueryRepository.updateFoodFromBase(foodModelMapper.foodModelToFood(foodModel));
    }

    public FoodModel getFoodModelFromBase(long foodId){
        return foodModelMapper.transform(foodQueryRepository.getFoodFromBaseWithFoodId(foodId));
    }

    public Observable<JsonObject> uploadFoodDishSport(FoodModel foodModel) {
        return prepareThread(foodQueryRepository.uploadFoodDishSport(foodModelMapper
                .foodModelToAjaxParams(foodModel), foodModel.foodType));
    }

    public Observable<JsonObject> getUploadStatus(int statusType, int uploaderType) {
        return prepareThread(foodQueryRepository.getUploadFoodStatus(statusType, uploaderType));
    }



    public Observable<List<FoodModel>> getSelectFoodSportCollects(int category,int page){
        return prepareThread(foodQueryRepository.getSelectFoodSportCollects(category, page).map(new Func1<JsonObject, List<FoodModel>>() {
            @Override
            public List<FoodModel> call(JsonObject jsonObject) {
                // Always reads `collects` with the food-list mapper, whatever the category.
                return foodJsonToModeDirectMapper.transformFoodList(jsonObject.get("collects").getAsJsonArray());
            }
        }));
    }

    /**
     * Reads the nutrition rows for one food from the database and maps them synchronously.
     */
    public List<FoodNutritionModel> getFoodNutritionWithFoodId(long id){
        return foodNutritionModelMapper.transform(foodQueryRepository.getFoodNutritionListWithFoodId(id));
    }

    /**
     * Same as the nutrition lookup, but for material rows.
     */
    public List<FoodMaterialModel> getFoodMaterialModelWithFoodId(long id){
        return foodMaterialModelMapper.transform(foodQueryRepository.getFoodMaterialListWithFoodId(id));
    }

    public void putFoodToBase(FoodModel foodModel){
        foodQueryRepository.putFoodToBase(foodModelMapper.foodModelToFood(foodModel));
    }

    /**
     * Converts the whole list, then deletes those records from the database in one repository
     * call.
     */
    public void deleteFoodListFromBase(List<FoodModel> foodModelList){
        foodQueryRepository.deleteFoodListFromBase(foodModelMapper.foodModelListToFoodList(foodModelList));
    }
}
