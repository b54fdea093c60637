/*
 * Defines the food and sport endpoints and the calls that reach them: category lists, paged
 * listings, search, collected items, history, adding, updating and deleting records, and user
 * uploads with their review status. Each URL is ApiConfig.BASE_URL joined with a path under
 * foods_and_sports. Each method returns an Observable of the raw JsonObject reply, and parsing is
 * left to the caller. Most methods take an int type that picks one of these URLs, and the meaning
 * of that code differs from method to method.
 */
package com.torravel.health.domain.food.api;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.ApiConfig;
import com.torravel.health.domain.config.RequestParams;

import rx.Observable;

/**
 * Api of foods and sports
 */
public interface FoodSportApi {

    //加载食物分类
    public static final String SELECT_FOOD_CATEGORIES_URL = ApiConfig.BASE_URL + "foods_and_sports/select_food_categories.json";

    //加载运动分类
    public static final String SELECT_SPORT_CATEGORIES_URL = ApiConfig.BASE_URL + "foods_and_sports/select_sport_categories.json";

    //分类表中单类食物
    public static final String SELECT_PAGE_SINGLE_FOODS_URL = ApiConfig.BASE_URL + "foods_and_sports/select_page_single_foods.json";

    //分类表中复合食物
    public static final String SELECT_PAGE_COOKED_FOODS_URL = ApiConfig.BASE_URL + "foods_and_sports/select_page_cooked_foods.json";

    //分类表中运动
    public static final String SELECT_PAGE_SPORTS_URL = ApiConfig.BASE_URL + "foods_and_sports/select_page_sports.json";

    //收藏食物
    public static final String COLLECT_FOOD_URL = ApiConfig.BASE_URL + "foods_and_sports/collect_food.json";

    //收藏运动
    public static final String COLLECT_SPORT_URL = ApiConfig.BASE_URL + "foods_and_sports/collect_sport.json";

    //添加食物
    public static final String ADD_FOOD_URL = ApiConfig.BASE_URL + "foods_and_sports/add_food.json";

    //添加运动
    public static final String ADD_SPORT_URL = ApiConfig.BASE_URL + "foods_and_sports/add_sport.json";

    //删除食物
    public static final String DELETE_FOOD_URL = ApiConfig.BASE_URL + "foods_and_sports/delete_food.json";

    //删除运动
    public static final String DELETE_SPORT_URL = ApiConfig.BASE_URL + "foods_and_sports/delete_sport.json";

    //更新食物
    public static final String UPDATE_FOOD_URL = ApiConfig.BASE_URL + "foods_and_sports/update_food.json";

    //更新运动
    public static final String UPDATE_SPORT_URL = ApiConfig.BASE_URL + "foods_and_sports/update_sport.json";

    //获取食物历史记录
    public static final String GET_HISTORY_FOR_FOOD_URL = ApiConfig.BASE_URL + "foods_and_sports/get_history_for_food.json";

    //获取运动历史记录
    public static final String GET_HISTORY_FOR_SPORT_URL = ApiConfig.BASE_URL + "foods_and_sports/get_history_for_sport.json";

    //加载运动内容
    public static final String SELECT_SPORTS_URL = ApiConfig.BASE_URL + "foods_and_sports/select_sports.json";

    //加载运动内容
    public static final String SELECT_SPORT_PAGE_URL = ApiConfig.BASE_URL + "foods_and_sports/select_page_sports.json";

    //加载食物内容
    public static final String SELECT_FOODS_URL = ApiConfig.BASE_URL + "foods_and_sports/select_foods.json";

    /**
     * Used by addHistory when type is 0; any other type goes to ADD_SPORT_HISTORY_URL below.
     */
    public static final String ADD_FOOD_HISTORY_URL = ApiConfig.BASE_URL + "foods_and_sports/add_food_history.json";

    public static final String ADD_SPORT_HISTORY_URL = ApiConfig.BASE_URL + "foods_and_sports/add_sport_history.json";

    /**
     * Sent with a single names parameter by deleteFoodHistoryByNames; no sport counterpart is
     * declared.
     */
    public static final String DELETE_FOOD_HISTORY_URL = ApiConfig.BASE_URL + "foods_and_sports/delete_food_history.json";

    /**
     * Used by addMultipleRecords for types 5 and below; types above 5 use ADD_MULTIPLE_SPORT_URL.
     */
    public static final String ADD_MULTIPLE_FOOD_URL = ApiConfig.BASE_URL + "foods_and_sports/add_multiple_food.json";

    public static final String ADD_MULTIPLE_SPORT_URL = ApiConfig.BASE_URL + "foods_and_sports/add_multiple_sport.json";

    /**
     * These three category paths are chosen by loadCategories for type 0, type 1 and every other
     * type, in that order.
     */
    public static final String SELECT_FOOD_CATEGORY_URL = ApiConfig.BASE_URL + "foods_and_sports/select_food_category.json";

    public static final String SELECT_MENU_CATEGORY_URL = ApiConfig.BASE_URL + "foods_and_sports/select_menu_category.json";

    public static final String SELECT_EXERCISE_CATEGORY_URL = ApiConfig.BASE_URL + "foods_and_sports/select_exercise_category.json";

    //上传食物
    public static final String UPLOAD_FOOD_URL = ApiConfig.BASE_URL + "foods_and_sports/upload_food.json";

    //上传菜单
    public static final String UPLOAD_MENU_URL = ApiConfig.BASE_URL + "foods_and_sports/upload_menu.json";

    //上传运动
    public static final String UPLOAD_SPORT_URL = ApiConfig.BASE_URL + "foods_and_sports/upload_sport.json";

    //获取上传食物/运动审核状态
    public static final String GET_UPLOAD_CHECK_STATUS_URL = ApiConfig.BASE_URL + "foods_and_sports/get_upload_check_status.json";

    //获取食物收藏列表
    public static final String SELECT_FOOD_COLLECTS_URL = ApiConfig.BASE_URL + "foods_and_sports/select_food_collects.json";

    //获取运动收藏列表
    public static final String SELECT_SPORT_COLLECTS_URL = ApiConfig.BASE_URL + "foods_and_sports/select_sport_collects.json";

    /**
     * Takes no arguments and sends an empty parameter set to SELECT_FOOD_CATEGORIES_URL.
     */
    public Observable<JsonObject> loadFoodCategories();

    /**
     * type 0 loads food categories, 1 menu categories, and any other value exercise categories.
     */
    public Observable<JsonObject> loadCategories(int type);

    public Observable<JsonObject> loadSportCategories();

    /**
     * @param type 0 single foods, 1 cooked foods, 2 sports
     */
    public Observable<JsonObject> loadPagedByCategory(int type, int parentId, int page);

    /**
     * Loads a page of a collects list: the sport list when type equals
     * FoodUploadConstants.TYPE_SPORT, and the food list otherwise.
     */
    public Observable<JsonObject> loadSportPage(int page, int type);

    /**
     * type 2 collects a sport by id; any other value collects a food, and that value itself is
     * sent as food_type.
     */
    public Observable<JsonObject> collectItem(int type, long id);

    /**
     * type 0 pages through food history; any other value pages through sport history.
     */
    public Observable<JsonObject> loadHistory(int type,int page);

    /**
     * type 1 searches sports and any other value searches foods; content is sent unchanged as the
     * search text.
     */
    public Observable<JsonObject> searchItems(int page, String content, int type);

    /**
     * Types below 6 delete a food record and types of 6 or above a sport record; both are keyed by
     * data_id.
     */
    public Observable<JsonObject> deleteRecord(long id,int type);

    /**
     * type 2 adds a sport and any other value a food; params are sent exactly as given.
     */
    public Observable<JsonObject> addRecord(RequestParams params, int type);

    public Observable<JsonObject> addHistory(RequestParams params, int type);

    /**
     * type 0 updates a food and any other value a sport, so this reaches the same endpoint as
     * updateSport below.
     */
    public Observable<JsonObject> updateRecord(RequestParams params, int type);

    public Observable<JsonObject> deleteFoodHistoryByNames(String history);

    public Observable<JsonObject> updateSport(final RequestParams params);

    /**
     * Splits at the same boundary as deleteRecord: types above 5 go to the sport endpoint.
     */
    public Observable<JsonObject> addMultipleRecords(RequestParams params, int type);

    /**
     * @param type 0 food, 1 menu, otherwise sport
     */
    public Observable<JsonObject> uploadRecord(RequestParams params, int type);

    /**
     * Sends id as record_id and sends type as the upload_type text food, menu or sport, using the
     * same 0, 1, otherwise split as uploadRecord.
     */
    public Observable<JsonObject> getUploadStatus(int id, int type);
}
