package com.torravel.health.domain.food.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodCategoryData;
import com.torravel.health.domain.food.FoodFirstQueryData;
import com.torravel.health.domain.food.FoodMaterial;
import com.torravel.health.domain.food.FoodNutrition;

import java.util.List;

import rx.Observable;

public interface FoodQueryRepository {
    Observable<JsonObject> getFoodFirstData();

    Observable<JsonObject> getSportFirstData();

    /**
     * Maps the response of getFoodFirstData or getSportFirstData; the fetch returns raw JSON and
     * the caller chains this step.
     */
    FoodFirstQueryData transformJsonList(JsonObject firstDataResult);

    Observable<JsonObject> getFoodSecondData(int pageIndex, int foodCategory, int foodClassifyId);

    List<Food> transformJsonFoodList(JsonArray secondFoodArray);

    /**
     * 收藏记录的食物或运动
     *
     * @param type
     * @param recordId
     * @return
     */
    Observable<JsonObject> collectFoodOrSport(int type, long recordId);

    /**
     * 保存食物或者运动
     *
     * @param ajaxParams
     * @param type
     * @return
     */
    Observable<JsonObject> saveFoodOrSport(AjaxParams ajaxParams, int type);

    /***
     * 删除一条食物或者运动
     * @param recordId
     * @param deletedDietExType
     * @return
     */
    Observable<JsonObject> deleteRecordFood(long recordId, int deletedDietExType);

    /**
     * 修改一条食物或者运动信息
     *
     * @param ajaxParams
     * @param updateDietExType
     * @return
     */
    Observable<JsonObject> updateRecordFood(AjaxParams ajaxParams, int updateDietExType);

    /**
     * 查询快速添加的食物或者拍照识别菜品
     *
     * @param pageCount
     * @param pageIndex
     * @return
     */
    Observable<JsonObject> getQuickAddFoodList(int pageCount, int pageIndex);

    /**
     * 类型+记录编号可以唯一确定一条食物或运动记录
     *
     * @param ajaxParams
     * @param updateFoodType
     * @return
     */
    Observable<JsonObject> updateQuickAddFoodAtyFood(AjaxParams ajaxParams, int updateFoodType);

    /**
     * 快速添加运动列表页面保存
     *
     * @param ajaxParams
     * @return
     */
    Observable<JsonObject> updateDietExerciseQuickAddSport(AjaxParams ajaxParams);

    /**
     * 调用接口批量删除快速添加食物记录
     *
     * @param foodTypes
     * @return
     */
    Observable<JsonObject> deleteMulFoodList(String foodTypes);

    /**
     * 调用接口批量添加快速添加食物记录
     *
     * @param ajaxParams
     * @return
     */
    Observable<JsonObject> addMultipleFoodList(AjaxParams ajaxParams, int categoryType);

    /**
     * 获取新的标签数据
     *
     * @return
     */
    Observable<JsonObject> getNewFoodCategory(int dietExeType);

    /**
     * dietExType 0 reads the food_category array, 1 reads menu_category, and any other value reads
     * exercise_category; the response must hold that key as an array.
     */
    List<FoodCategoryData> transformFoodCategoryList(JsonObject jsonObject, int dietExType);

    /**
     * 食物或者运动模糊搜索
     *
     * @param pageIndex
     * @param queryStr
     * @param type
     * @return
     */
    Observable<JsonObject> getSearchFoodList(int pageIndex, String queryStr, int type);


    /**
     * Merges each food into local storage by record id: a stored match is updated with its
     * non-null stored fields kept, otherwise the food is inserted.
     */
    void putAllQuickAddFoodToBase(List<Food> foodList);

    /**
     * 按类型获取本地快速添加记录：类型为2时取该类型，否则取类型不为2的全部记录
     *
     * @return
     */
    List<Food> getAllBaseQuickAddFoodWithType(int dietExerciseType);

    /**
     * 获取所有的快速添加食物
     *
     * @return
     */
    List<Food> getAllBaseQuickAddFood();

    /**
     * Returns null when no stored row has this record id.
     */
    Food getFoodFromBaseWithFoodId(long recordId);

    List<FoodNutrition> getFoodNutritionListWithFoodId(long recordId);

    List<FoodMaterial> getFoodMaterialListWithFoodId(long recordId);

    /**
     * Replaces the food row and all of its nutrition and material rows with those carried by the
     * given food.
     */
    void updateFoodFromBase(Food foodFromBase);

    void putFoodToBase(Food newFood);

    /**
     * Removes only the food rows; nutrition and material rows keyed to them are left in place.
     */
    void deleteFoodListFromBase(List<Food> foodList);

    /**
     * 保存餐饮一步添加
     *
     * @param ajaxParams params
     * @return
     */
    Observable<JsonObject> uploadFoodDishSport(AjaxParams ajaxParams, int flag);

    /**
     * 获取上传图片的解析数据
     *
     * @param status    status
     * @param recordIds recordIds
     * @return
     */
    Observable<JsonObject> getUploadFoodStatus(int status, int recordIds);

    Observable<JsonObject> getSelectFoodSportCollects(int type, int pageIndex);
}
