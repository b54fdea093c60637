/*
 * Collects the endpoint URLs, type codes and request methods for browsing, searching, collecting,
 * recording and uploading foods, dishes and sports. Every URL is built by appending a path to
 * Api.baseUrl, so changing that base moves all endpoints together. Each method returns an
 * Observable of the server's JSON. Integer arguments such as foodType, foodOrSport or
 * categoryPosition pick which of the paired food or sport URLs a request goes to.
 */
package com.torravel.health.domain.food.net;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.Api;

import rx.Observable;

public interface FoodQueryApi {

    public static final String URL_FOOD_FIRST_QUERY=Api.baseUrl+"foods_and_sports/select_food_categories.json";
    public static final String URL_SPORT_FIRST_QUERY=Api.baseUrl+"foods_and_sports/select_sport_categories.json";
    public static final String URL_FOOD_SECOND_QUERY_FOOD=Api.baseUrl+"foods_and_sports/select_page_single_foods.json";
    public static final String URL_FOOD_SECOND_QUERY_DISH=Api.baseUrl+"foods_and_sports/select_page_cooked_foods.json";
    public static final String URL_SPORT_SECOND_QUERY_FOOD=Api.baseUrl+"foods_and_sports/select_page_sports.json";

    /**
     * Type codes read by getFoodSecondData, collectFoodOrSport and saveFood. In collectFoodOrSport
     * any value other than FOOD_TYPE_SPORT, FOOD_TYPE_DISH included, goes to the food collection
     * URL and is sent as food_type.
     */
    public static final int FOOD_TYPE_FOOD=0;
    public static final int FOOD_TYPE_DISH=1;
    public static final int FOOD_TYPE_SPORT=2;
    public static final int FOOD_TYPE_STORED=3;

    public static final String URL_COLLECT_FOOD=Api.baseUrl+"foods_and_sports/collect_food.json";
    public static final String URL_COLLECT_SPORT=Api.baseUrl+"foods_and_sports/collect_sport.json";
    public static final String URL_GET_UPLOAD_CHECK_STATUS= Api.baseUrl+"foods_and_sports/get_upload_check_status.json";

    public static final String URL_ADD_FOOD_RECORD=Api.baseUrl+"foods_and_sports/add_food.json";
    public static final String URL_ADD_SPORT_RECORD=Api.baseUrl+"foods_and_sports/add_sport.json";
    public static final String URL_DELETE_FOOD_RECORD=Api.baseUrl+"foods_and_sports/delete_food.json";
    public static final String URL_DELETE_SPORT_RECORD=Api.baseUrl+"foods_and_sports/delete_sport.json";
    public static final String URL_UPDATE_FOOD_RECORD=Api.baseUrl+"foods_and_sports/update_food.json";
    public static final String URL_UPDATE_SPORT_RECORD=Api.baseUrl+"foods_and_sports/update_sport.json";
    public static final String URL_QUICK_ADD_FOOD_LIST=Api.baseUrl+"foods_and_sports/get_history_for_food.json";
    public static final String URL_QUICK_ADD_SPORT_LIST=Api.baseUrl+"foods_and_sports/get_history_for_sport.json";
    public static final String URL_UPDATE_QUICK_FOOD=Api.baseUrl+"foods_and_sports/add_food_history.json";
    public static final String URL_UPDATE_QUICK_SPORT=Api.baseUrl+"foods_and_sports/add_sport_history.json";
    public static final String URL_DELETE_QUICK_FOOD=Api.baseUrl+"foods_and_sports/delete_food_history.json";
    public static final String URL_ADD_QUICK_FOOD=Api.baseUrl+"foods_and_sports/add_multiple_food.json";
    public static final String URL_ADD_QUICK_SPORT=Api.baseUrl+"foods_and_sports/add_multiple_sport.json";
    public static final String URL_NEW_FOOD_CATEGORY=Api.baseUrl+ "foods_and_sports/select_food_category.json";
    public static final String URL_NEW_DISH_CATEGORY=Api.baseUrl+ "foods_and_sports/select_menu_category.json";
    public static final String URL_NEW_SPORT_CATEGORY=Api.baseUrl+ "foods_and_sports/select_exercise_category.json";
    public static final String URL_FOOD_FIRST_QUERY_SEARCH=Api.baseUrl+"foods_and_sports/select_foods.json";
    public static final String URL_SPORT_FIRST_QUERY_SEARCH=Api.baseUrl+"foods_and_sports/select_sports.json";
    /**
     * Same path as URL_SPORT_SECOND_QUERY_FOOD, so both constants reach one endpoint.
     */
    public static final String URL_SPORT_QUERY_SEARCH=Api.baseUrl+"foods_and_sports/select_page_sports.json";
    public static final String URL_UPLOAD_FOOD=Api.baseUrl+"foods_and_sports/upload_food.json";
    public static final String URL_UPLOAD_DISH=Api.baseUrl+"foods_and_sports/upload_menu.json";
    public static final String URL_UPLOAD_SPORT=Api.baseUrl+"foods_and_sports/upload_sport.json";
    public static final String URL_GET_SELECT_FOOD_COLLECTS=Api.baseUrl+"foods_and_sports/select_food_collects.json";
    public static final String URL_GET_SELECT_SPORT_COLLECTS=Api.baseUrl+"foods_and_sports/select_sport_collects.json";


    /**
     * Request codes. getFoodSearchList compares its requestType with REQUEST_SPORT, so any value
     * other than 1 searches foods.
     */
    public static final int REQUEST_FOOD=0;
    public static final int REQUEST_SPORT=1;

    public Observable<JsonObject> getSelectFoodSportCollects(int page, int foodOrSport);
    /**
     * An uploadType of 0 is sent as food, 1 as menu, and any other value as sport.
     */
    public Observable<JsonObject> getUploadStatus(int recordId, int uploadType);
    public Observable<JsonObject> getFoodFirstData();
    public Observable<JsonObject> getSportFirstData();
    /**
     * The type argument selects the food, dish or sport listing; position is sent as category_id
     * and page as page.
     */
    public Observable<JsonObject> getFoodSecondData(int type, int position, int page);
    public Observable<JsonObject> collectFoodOrSport(int foodType, long foodId);
    public Observable<JsonObject> saveFood(AjaxParams ajaxParams, int foodType);
    /**
     * A categoryPosition below 6 deletes a food record, and 6 or more deletes a sport record; id
     * is sent as data_id.
     */
    public Observable<JsonObject> deleteRecordFood(long id ,int categoryPosition);
    public Observable<JsonObject> updateRecordFood(AjaxParams params,int foodOrSport);
    /**
     * A foodOrSport of 0 lists food history; any other value lists sport history.
     */
    public Observable<JsonObject> getQuickAddFoodList(int foodOrSport,int page);
    public Observable<JsonObject> updateQuickAddFoodAtyFood(AjaxParams params,int foodOrSport);
    /**
     * The deleteString argument is sent unchanged as the names parameter.
     */
    public Observable<JsonObject> deleteMulListFood(String deleteString);
    /**
     * A categoryPosition above 5 adds to sport and 5 or below adds to food, matching the split in
     * deleteRecordFood.
     */
    public Observable<JsonObject> addMultipleFoodList(AjaxParams params, int categoryPosition);
    /**
     * A request_type of 0 selects food categories, 1 dish categories, and anything else sport
     * categories.
     */
    public Observable<JsonObject> getNewFoodCategory(int request_type);
    public Observable<JsonObject> getFoodSearchList(int page,String content, int requestType);
    /**
     * Sends params to the sport update URL with no type check.
     */
    public Observable<JsonObject> getDietExerciseUpdateAddSport(AjaxParams params);
    public Observable<JsonObject> uploadFoodDishSport(AjaxParams params,int type_category);

}
