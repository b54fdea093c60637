package com.torravel.health.domain.food.service;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodCategory;
import com.torravel.health.domain.food.FoodDetail;
import com.torravel.health.domain.food.FoodMaterial;

import java.util.List;

import rx.Observable;

/**
 * Remote methods return raw JSON observables. Local methods query the database directly and block
 * the calling thread.
 */
public interface FoodRepository {

    //远程获取饮食列表
    Observable<JsonObject> loadFoodsRemote();

    //按类型远程获取饮食列表
    Observable<JsonObject> loadFoodsByType(int type);

    /**
     * 根据食物ID获取食物详情
     * @param id
     * @return
     */
    Food findFoodById(long id);

    /**
     * 获取所有食物的类型
     * @return
     */
    List<FoodCategory> parseCategories(JsonObject json, int type);

    /**
     * 远程获取饮食列表
     * @param foodId
     * @return
     */
    Observable<JsonObject> loadFoodsByCategory(int type,int foodId);

    /**
     * 根据时间获取饮食信息
     * @param i
     * @param firstDay
     * @return
     */
    Observable<JsonObject> loadFoodsByRange(int type,int i, int firstDay);

    /**
     * 获取具体某天的饮食运动记录
     * @param type
     * @param dateMillis
     * @return
     */
    Observable<JsonObject> loadRecordsByTime(int type, long dateMillis);

    /**
     * 搜索食物
     * @param type
     * @param keywords
     * @param page
     * @return
     */
    Observable<JsonObject> searchFoods(int type, String keywords, int page);

    /**
     * 获取饮食详情记录
     * @return
     * @param food_id
     * @param food_type
     */
    Observable<JsonObject> loadRecordsByFood(long food_id,int food_type);

    /**
     * 获取自己添加的饮食
     * @param requestParams
     * @return
     */

    Observable<JsonObject> loadUserFoods(RequestParams requestParams);

    /**
     * 获取饮食记录
     * @param requestParams
     * @return
     */
    Observable<JsonObject> loadUserRecords(RequestParams requestParams, int type);

    /**
     * 直接通过name搜索食物
     * @param name
     * @return
     */
    Observable<JsonObject> searchFoodsByName(String name);

    /**
     * 保存饮食列表
     */
    void saveFoods(List<Food> data);

    /**
     * 获取本地的饮食或运动记录
     * @param type
     * @return
     */
    List<Food> loadFoodsExcludingType(int type);

    /**
     * Returns local nutrition rows whose foodId equals the given value.
     */
    List<FoodDetail> loadNutritions(long foodId);

    //远程获取饮食类型
    Observable<JsonObject> loadFoodCategoriesRemote();

    Observable<JsonObject> loadFoodPage(int pageNo, int pageSize);

    Observable<JsonObject> loadUserRecordPage(RequestParams params, int type);

    /**
     * Plain insert with no duplicate check. The generated row id is written back into the food.
     */
    void insertFood(Food newFood);

    /**
     * Deletes all the given foods in one transaction.
     */
    void deleteFoods(List<Food> queryFoods);

    /**
     * Returns local material rows whose foodId equals the given value.
     */
    List<FoodMaterial> loadMaterials(long foodId);

    Observable<JsonObject> loadFoodsPageRemote(int type, int page);

    Observable<JsonObject> loadUserRecordsRemote(RequestParams requestParams, int typeFlag);

    Observable<JsonObject> loadUserRecordStats(RequestParams requestParams, int typeFlag);

    Observable<JsonObject> loadUserRecordSummary(RequestParams requestParams, int typeFlag);

    /**
     * Overwrites the stored food row, then replaces all of its nutrition and material rows with
     * the ones the food carries.
     */
    void saveFood(Food newFood);
}
