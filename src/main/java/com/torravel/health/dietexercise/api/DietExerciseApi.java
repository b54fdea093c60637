/*
 * Wraps the food repository's calls for the diet and exercise screens, turning Gson JsonObject
 * responses into DietFood, DietMeal and FoodItem objects or handing the raw JsonObject to the
 * caller. The methods that return an Observable pass it through the inherited applySchedulers.
 * Some apply their JSON mapping inside that wrapper and others chain it after. The synchronous
 * methods (saving, finding, inserting, deleting and loading nutritions or materials) convert
 * between DietFood and the repository's own type through the converter fields.
 */
package com.torravel.health.dietexercise.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.dietexercise.convert.CategoryConverter;
import com.torravel.health.dietexercise.convert.DietFoodConverter;
import com.torravel.health.dietexercise.convert.DietJsonConverter;
import com.torravel.health.dietexercise.convert.FoodItemConverter;
import com.torravel.health.dietexercise.convert.FoodJsonParser;
import com.torravel.health.dietexercise.convert.FoodMaterialConverter;
import com.torravel.health.dietexercise.model.DietDayItem;
import com.torravel.health.dietexercise.model.DietFood;
import com.torravel.health.dietexercise.model.DietMeal;
import com.torravel.health.dietexercise.model.DietTag;
import com.torravel.health.dietexercise.model.FoodItem;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.food.Food;
import com.torravel.health.domain.food.parser.FoodParser;
import com.torravel.health.domain.food.service.FoodRepository;
import com.torravel.health.domain.food.service.impl.FoodRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class DietExerciseApi extends ScheduledPresenter {

    /**
     * Each API instance creates its own repository and one of each converter and parser below, and
     * every method delegates to these.
     */
    FoodRepository foodRemote = new FoodRepositoryImpl();
    DietFoodConverter dietFoodConverter = new DietFoodConverter();
    FoodMaterialConverter foodMaterialConverter = new FoodMaterialConverter();
    CategoryConverter categoryConverter = new CategoryConverter();
    DietJsonConverter jsonConverter = new DietJsonConverter();
    FoodItemConverter foodItemConverter = new FoodItemConverter();
    FoodParser foodParser = new FoodParser();
    FoodJsonParser foodJsonParser = new FoodJsonParser();

    /**
     * Reusable mapper that turns a loadFoodsRemote response into a DietMeal through
     * parseFoodDetail. sportMapper below does the same for the category response through
     * parseSportDetail.
     */
    Func1<JsonObject, DietMeal> recordMapper = new Func1<JsonObject, DietMeal>() {
        @Override
        public DietMeal call(JsonObject jsonObject) {
            return jsonConverter.parseFoodDetail(jsonObject);
        }
    };
    Func1<JsonObject, DietMeal> sportMapper = new Func1<JsonObject, DietMeal>() {
        @Override
        public DietMeal call(JsonObject jsonObject) {
            return jsonConverter.parseSportDetail(jsonObject);
        }
    };

    public Observable<DietMeal> loadFoodDetail() {
        return applySchedulers(foodRemote.loadFoodsRemote().map(recordMapper));
    }

    public Observable<DietMeal> loadSportDetail() {
        return applySchedulers(foodRemote.loadFoodCategoriesRemote().map(sportMapper));
    }

    public Observable<List<DietFood>> loadFoodsByRange(final int type, int pageNo, int pageSize) {
        return applySchedulers(foodRemote.loadFoodsByRange(type, pageNo, pageSize))
                .map(new Func1<JsonObject, List<DietFood>>() {
                    @Override
                    public List<DietFood> call(JsonObject jsonObject) {
                        // Type 2 reads the exercise list under "sports", and any other type, such
                        // as 0 or 1, reads "foods". The chosen key must be in the response, or
                        // getAsJsonArray is called on null.
                        if (type == 2) {
                            return foodJsonParser.parseSportList(jsonObject.get("sports").getAsJsonArray());
                        } else {
                            return foodJsonParser.parseFoodList(jsonObject.get("foods").getAsJsonArray());
                        }
                    }
                });
    }

    public Observable<JsonObject> loadRecordsByTime(int scene, long date) {
        return applySchedulers(foodRemote.loadRecordsByTime(scene, date));
    }

    public Observable<JsonObject> loadUserRecords(DietFood dietFood, long date) {
        // The food builds its own request parameters from itself and the record date, and its type
        // is passed to the repository alongside them.
        RequestParams params = dietFood.buildFoodParams(dietFood, date);
        return applySchedulers(foodRemote.loadUserRecords(params, dietFood.type));
    }

    public Observable<JsonObject> loadRecordsByFood(long date, int scene) {
        return applySchedulers(foodRemote.loadRecordsByFood(date, scene));
    }

    public Observable<JsonObject> loadUserRecordPage(DietFood dietFood, boolean isAdd) {
        RequestParams params = dietFood.buildDataParams(dietFood, isAdd);
        // Foods whose codeIndex is above 5 are sent as type 1 and the rest as type 0. For example,
        // codeIndex 6 gives 1 and codeIndex 5 gives 0.
        int type = dietFood.codeIndex > 5 ? 1 : 0;
        return applySchedulers(foodRemote.loadUserRecordPage(params, type));
    }

    public Observable<JsonObject> loadFoodsByCategory(int pageNo, int pageSize) {
        return applySchedulers(foodRemote.loadFoodsByCategory(pageNo, pageSize))
                .doOnNext(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // For each emitted response, the "history_ary" array is parsed and saved
                        // through saveFoods as a side effect. The same JsonObject still passes on
                        // unchanged to the subscriber, and a response without that key fails here.
                        JsonArray array = jsonObject.get("history_ary").getAsJsonArray();
                        List<Food> foods = foodParser.parseList(array);
                        foodRemote.saveFoods(foods);
                    }
                });
    }

    public List<DietFood> loadFoodsExcludingType(int type) {
        // Runs synchronously, unlike the Observable methods, and converts the repository's list
        // straight into DietFood objects.
        return foodItemConverter.convertList(foodRemote.loadFoodsExcludingType(type));
    }

    public Observable<JsonObject> loadUserRecordsRemote(RequestParams params, int type) {
        return applySchedulers(foodRemote.loadUserRecordsRemote(params, type));
    }

    public Observable<JsonObject> loadUserFoods(RequestParams params) {
        return applySchedulers(foodRemote.loadUserFoods(params));
    }

    public Observable<JsonObject> searchFoodsByName(String name) {
        return applySchedulers(foodRemote.searchFoodsByName(name));
    }

    public Observable<JsonObject> loadUserRecordStats(RequestParams params, int type) {
        return applySchedulers(foodRemote.loadUserRecordStats(params, type));
    }

    public Observable<List<FoodItem>> loadFoodsByType(final int type) {
        return applySchedulers(foodRemote.loadFoodsByType(type)
                .map(new Func1<JsonObject, List<FoodItem>>() {
                    @Override
                    public List<FoodItem> call(JsonObject jsonObject) {
                        // The type is used twice: once to choose the request and again by
                        // parseCategories before the result is converted to FoodItem.
                        return categoryConverter.convertList(foodRemote.parseCategories(jsonObject, type));
                    }
                }));
    }

    public Observable<List<DietFood>> searchFoods(int type, String keyword, int pageNo) {
        return applySchedulers(foodRemote.searchFoods(type, keyword, pageNo))
                .map(new Func1<JsonObject, List<DietFood>>() {
                    @Override
                    public List<DietFood> call(JsonObject jsonObject) {
                        // Starts empty, so a response with neither key yields an empty list. If
                        // both "foods" and "sports" are present, the sports list replaces the
                        // foods list because it is assigned last.
                        List<DietFood> array = new ArrayList<>();
                        if (jsonObject.has("foods")) {
                            array = foodJsonParser.parseFoodList(jsonObject.get("foods").getAsJsonArray());
                        }
                        if (jsonObject.has("sports")) {
                            array = foodJsonParser.parseSportList(jsonObject.get("sports").getAsJsonArray());
                        }
                        return array;
                    }
                });
    }

    public void saveFood(DietFood entity) {
        // Converts to the repository's type before saving. insertFood below does the same
        // conversion and differs only in the repository call.
        foodRemote.saveFood(foodItemConverter.convertToDomain(entity));
    }

    public DietFood findFoodById(long codeIndex) {
        return foodItemConverter.convertFromDomain(foodRemote.findFoodById(codeIndex));
    }

    public Observable<JsonObject> loadUserRecordSummary(DietFood food) {
        // Here the parameters come from the converter rather than from the food itself, unlike
        // loadUserRecords and loadUserRecordPage.
        RequestParams params = foodItemConverter.buildRequestParams(food);
        return applySchedulers(foodRemote.loadUserRecordSummary(params, food.type));
    }

    public Observable<JsonObject> loadFoodPage(int pageNo, int pageSize) {
        return applySchedulers(foodRemote.loadFoodPage(pageNo, pageSize));
    }

    public Observable<List<DietFood>> loadFoodsPageRemote(int pageNo, int pageSize) {
        return applySchedulers(foodRemote.loadFoodsPageRemote(pageNo, pageSize)
                .map(new Func1<JsonObject, List<DietFood>>() {
                    @Override
                    public List<DietFood> call(JsonObject jsonObject) {
                        // Saved entries arrive under "collects" and are always parsed with the
                        // food-list parser, never the sport one.
                        JsonArray array = jsonObject.get("collects").getAsJsonArray();
                        List<DietFood> dietFoods = foodJsonParser.parseFoodList(array);
                        return dietFoods;
                    }
                }));
    }

    public List<DietDayItem> loadNutritions(long id) {
        return dietFoodConverter.toDietEntries(foodRemote.loadNutritions(id));
    }

    public List<DietTag> loadMaterials(long id) {
        return foodMaterialConverter.convertList(foodRemote.loadMaterials(id));
    }

    public void insertFood(DietFood food) {
        foodRemote.insertFood(foodItemConverter.convertToDomain(food));
    }

    public void deleteFoods(List<DietFood> toDwLists) {
        // The whole list is converted first and then removed in a single repository call.
        foodRemote.deleteFoods(foodItemConverter.convertListToDomain(toDwLists));
    }
}
