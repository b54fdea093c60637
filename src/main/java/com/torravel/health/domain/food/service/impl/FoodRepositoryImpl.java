/*
 * Implements FoodRepository by combining a local greenDAO store, for foods and their nutrition and
 * material rows, with a remote API for lists, searches and user records. Most methods pass their
 * arguments unchanged to the remote API and return its Observable of raw JSON; parseCategories
 * turns such JSON into categories. The local methods read and write through three DAOs taken from
 * the shared DatabaseManager session in the constructor. saveFoods merges an incoming list into
 * existing rows, keeping the non-null local values.
 */
package com.torravel.health.domain.food.service.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.session.DatabaseManager;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.FoodCategory;
import com.torravel.health.domain.food.FoodDetail;
import com.torravel.health.domain.food.FoodMaterial;
import com.torravel.health.domain.food.api.FoodSportApi;
import com.torravel.health.domain.food.api.impl.FoodSportApiImpl;
import com.torravel.health.domain.food.dao.FoodDao;
import com.torravel.health.domain.food.dao.FoodMaterialDao;
import com.torravel.health.domain.food.dao.FoodNutritionDao;
import com.torravel.health.domain.food.parser.FoodCategoryListParser;
import com.torravel.health.domain.food.parser.FoodCategoryParser;
import com.torravel.health.domain.food.parser.FoodParser;
import com.torravel.health.domain.food.service.FoodRepository;

import java.util.List;

import rx.Observable;

public class FoodRepositoryImpl implements FoodRepository {
    FoodDao foodDao;
    FoodNutritionDao nutritionDao;
    FoodMaterialDao materialDao;

    //远程API
    FoodSportApi remoteApi;

    //根据JSON解析对象
    FoodCategoryListParser nutritionParser;
    FoodParser materialParser;
    FoodCategoryParser categoryParser;//解析分类

    public FoodRepositoryImpl() {
        // The DAOs come from the static DatabaseManager.daoSession, so that session must be set up
        // before this class is constructed, or these calls fail on a null session.
        foodDao = DatabaseManager.daoSession.getFoodDao();
        nutritionDao = DatabaseManager.daoSession.getFoodNutritionDao();
        materialDao = DatabaseManager.daoSession.getFoodMaterialDao();

        // The remote API is built over the shared HttpClientManager instance.
        remoteApi = new FoodSportApiImpl(HttpClientManager.getInstance());

        nutritionParser = new FoodCategoryListParser();
        materialParser=new FoodParser();
        categoryParser = new FoodCategoryParser();
    }

    @Override
    public Observable<JsonObject> loadFoodsRemote() {
        // Returns the API's Observable directly; no parsing, caching or local storage happens in
        // any of the remote pass-through methods.
        return remoteApi.loadFoods();
    }

    @Override
    public Observable<JsonObject> loadFoodCategoriesRemote() {
        return remoteApi.loadFoodCategories();
    }

    @Override
    public Observable<JsonObject> loadFoodsByRange(int type, int i, int firstDay) {
        return remoteApi.loadFoodsByRange(type,i,firstDay);
    }

    @Override
    public Observable<JsonObject> loadRecordsByTime(int type, long dateMillis) {
        return remoteApi.loadRecordsByTime(type,dateMillis);
    }

    @Override
    public Observable<JsonObject> loadUserRecords(RequestParams requestParams, int typeFlag) {
        return remoteApi.loadUserRecords(requestParams,typeFlag);
    }

    @Override
    public Observable<JsonObject> loadRecordsByFood(long food_id, int food_type) {
        return remoteApi.loadRecordsByFood(food_id,food_type);
    }

    @Override
    public Observable<JsonObject> loadUserRecordPage(RequestParams requestParams, int typeFlag) {
        return remoteApi.loadUserRecordPage(requestParams,typeFlag);
    }

    @Override
    public Observable<JsonObject> loadFoodsByCategory(int i, int foodId) {
        return remoteApi.loadFoodsByCategory(i,foodId);
    }

    @Override
    public Observable<JsonObject> loadUserRecordsRemote(RequestParams requestParams, int typeFlag) {
        return remoteApi.loadUserRecordsRemote(requestParams,typeFlag);
    }

    @Override
    public Observable<JsonObject> loadUserFoods(RequestParams requestParams) {
        return remoteApi.loadUserFoods(requestParams);
    }

    @Override
    public Observable<JsonObject> searchFoodsByName(String name) {
        return remoteApi.searchFoodsByName(name);
    }

    @Override
    public Observable<JsonObject> loadUserRecordStats(RequestParams requestParams, int typeFlag) {
        return remoteApi.loadUserRecordStats(requestParams,typeFlag);
    }

    @Override
    public Observable<JsonObject> loadFoodsByType(int type) {
        return remoteApi.loadFoodsByType(type);
    }

    @Override
    public List<FoodCategory> parseCategories(JsonObject json,int type) {
        // Example: type 0 reads "food_category", 1 reads "menu_category", and any other value,
        // such as 2 or -1, reads "exercise_category". If the chosen key is absent, json.get
        // returns null and the call throws NullPointerException.
        String code=type==0?"food_category":type==1?"menu_category":"exercise_category";
        return categoryParser.parseList(json.get(code).getAsJsonArray());
    }

    @Override
    public Observable<JsonObject> searchFoods(int type, String keywords, int page) {
        return remoteApi.searchFoods(type,keywords,page);
    }

    @Override
    public void saveFoods(List<Food> data) {
        List<Food> locals=loadAllLocalFoods();
        for(Food f:data){
            boolean isExist=false;
            for(Food ff:locals){
                // Foods are matched by getDataId through a nested scan over every local row, so
                // the cost grows with incoming count times stored count. A null data id on an
                // incoming food makes equals throw.
                if(f.getDataId().equals(ff.getDataId())) {
                    isExist=true;
                    // Each non-null stored value overwrites the incoming one, so for a matched
                    // food the local data wins and only fields that are null locally keep the
                    // incoming value. The break stops at the first match.
                    if (ff.getName() != null)
                        f.setName(ff.getName());
                    if (ff.getCalorie() != null)
                        f.setCalorie(ff.getCalorie());
                    if (ff.getPerCalorie() != null)
                        f.setPerCalorie(ff.getPerCalorie());
                    if (ff.getAlias() != null)
                        f.setAlias(ff.getAlias());
                    if (ff.getSortIndex() != null)
                        f.setSortIndex(ff.getSortIndex());
                    if (ff.getCollectFlag() != null)
                        f.setCollectFlag(ff.getCollectFlag());
                    if (ff.getHealthType() != null)
                        f.setHealthType(ff.getHealthType());
                    if (ff.getRemoteImage() != null)
                        f.setRemoteImage(ff.getRemoteImage());
                    if (ff.getPerIntake() != null)
                        f.setPerIntake(ff.getPerIntake());
                    if (ff.getDescription() != null)
                        f.setDescription(ff.getDescription());
                    if (ff.getLocalImage() != null)
                        f.setLocalImage(ff.getLocalImage());
                    if (ff.getFoodPractice() != null)
                        f.setFoodPractice(ff.getFoodPractice());
                    if (ff.getUnitType() != null)
                        f.setUnitType(ff.getUnitType());
                    if (ff.getUserShowFlag() != null)
                        f.setUserShowFlag(ff.getUserShowFlag());
                    if (ff.getUserAccountName() != null)
                        f.setUserAccountName(ff.getUserAccountName());
                    break;
                }
            }
            // Unmatched foods are inserted as new rows. Matched ones are updated using the
            // incoming food's own recordId as the key, and they now carry the merged fields.
            if(!isExist){
                foodDao.insert(f);
            }else{
                foodDao.update(f);
            }
        }
    }

    @Override
    public List<Food> loadFoodsExcludingType(int type) {
        // Type 2 returns only foods whose foodType is 2. Any other type value plays no part in the
        // query and returns every food whose foodType is not 2. Rows with a NULL foodType match
        // neither branch, since an SQL comparison with NULL is never true.
        return type==2?foodDao.queryBuilder().where(FoodDao.Properties.foodType.eq(type)).build().list():foodDao.queryBuilder().where(FoodDao.Properties.foodType.notEq(2)).build().list();
    }

    public List<Food> loadAllLocalFoods() {
        // Loads every FOOD row with no filter; saveFoods uses this as the set to merge against.
        return foodDao.queryBuilder().build().list();
    }

    @Override
    public Food findFoodById(long id) {
        // Looks up by primary key, so at most one row matches; unique returns null when none does.
        return foodDao.queryBuilder().where(FoodDao.Properties.recordId.eq(id)).build().unique();
    }

    @Override
    public List<FoodDetail> loadNutritions(long foodId) {
        // Nutrition rows are linked to a food through their own foodId column and are queried
        // directly rather than through the Food entity.
        return nutritionDao.queryBuilder().where(FoodNutritionDao.Properties.foodId.eq(foodId)).build().list();
    }

    @Override
    public List<FoodMaterial> loadMaterials(long foodId) {
        return materialDao.queryBuilder().where(FoodMaterialDao.Properties.foodId.eq(foodId)).build().list();
    }

    @Override
    public void saveFood(Food newFood) {
        foodDao.update(newFood);
        // Replaces rather than appends: the food's old nutrition rows are deleted by data id
        // before the current list from loadDetails is inserted in one transaction, and the
        // materials below follow the same order. The delete does not detach entities, so instances
        // already held in the session's identity scope stay there.
        nutritionDao.queryBuilder()
                .where(FoodNutritionDao.Properties.foodId.eq(newFood.getDataId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        nutritionDao.insertInTx(newFood.loadDetails());
        materialDao.queryBuilder()
                .where(FoodMaterialDao.Properties.foodId.eq(newFood.getDataId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        materialDao.insertInTx(newFood.loadMaterials());
    }

    @Override
    public void insertFood(Food newFood) {
        foodDao.insert(newFood);
    }

    @Override
    public void deleteFoods(List<Food> queryFoods) {
        // Deletes all the given foods inside a single transaction.
        foodDao.deleteInTx(queryFoods);
    }

    @Override
    public Observable<JsonObject> loadUserRecordSummary(RequestParams requestParams, int typeFlag) {
        return remoteApi.loadUserRecordSummary(requestParams,typeFlag);
    }


    @Override
    public Observable<JsonObject> loadFoodPage(int page, int size) {
        return remoteApi.loadFoodPage(page,size);
    }
    @Override
    public Observable<JsonObject> loadFoodsPageRemote(int type, int page) {
        // Maps to the API's loadFoodsPage, with the type and page number unchanged.
        return remoteApi.loadFoodsPage(type,page);
    }
}
