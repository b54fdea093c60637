/*
 * Carries out the food and sport requests declared by FoodQueryApi. Every method wraps its work in
 * Observable.create. On subscription it builds or takes an AjaxParams, then either uses a fixed
 * URL or picks one of the interface constants by comparing a type or position argument. It then
 * calls ApiConnection.put, emits one JsonObject and completes. Requests run only when subscribed
 * and run again for each new subscription. AjaxParams objects supplied by the caller are passed to
 * the connection as given, with nothing added here.
 */
package com.torravel.health.domain.food.net.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.food.constant.FoodConstant;
import com.torravel.health.domain.food.net.FoodQueryApi;

import rx.Observable;
import rx.Subscriber;

public class FoodQueryApiImpl implements FoodQueryApi {
    /**
     * Connection shared by every request; set once in the constructor.
     */
    ApiConnection apiConnection;

    public FoodQueryApiImpl(ApiConnection apiConnection) {
        this.apiConnection = apiConnection;
    }


    @Override
    public Observable<JsonObject> getSelectFoodSportCollects(final int page, final int foodOrSport) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("page", page);
                // Compares with FoodConstant.REQUEST_SPORT rather than the interface's own code;
                // any other value lists food collections.
                String url = foodOrSport == FoodConstant.REQUEST_SPORT ? URL_GET_SELECT_SPORT_COLLECTS : URL_GET_SELECT_FOOD_COLLECTS;
                subscriber.onNext(apiConnection.put(url, ajaxParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getUploadStatus(final int recordId, final int uploadType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams=new AjaxParams();
                ajaxParams.put("record_id",recordId);
                // 0 maps to food, 1 to menu, and every other value to sport; for example, 2 or 7
                // both send sport.
                String type=uploadType==0?"food":(uploadType==1?"menu":"sport");
                ajaxParams.put("upload_type",type);
                subscriber.onNext(apiConnection.put(FoodQueryApi.URL_GET_UPLOAD_CHECK_STATUS,ajaxParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getFoodFirstData() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // No parameters are needed, but an empty AjaxParams is still passed to put.
                AjaxParams params=new AjaxParams();
                subscriber.onNext(apiConnection.put(URL_FOOD_FIRST_QUERY,params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getSportFirstData() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Same as getFoodFirstData, but for the sport category URL.
                AjaxParams params=new AjaxParams();
                subscriber.onNext(apiConnection.put(URL_SPORT_FIRST_QUERY,params));
                subscriber.onCompleted();
            }
        });
    }



    @Override
    public Observable<JsonObject> getFoodSecondData(final int type, final int position, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams param=new AjaxParams();
                // Both page and category_id are sent for every listing type.
                param.put("page",page);
                // The position argument is sent as category_id unchanged.
                param.put("category_id",position);
                JsonObject jsonObject=null;
                // Only the three listing types have a case; FOOD_TYPE_STORED or any other value
                // makes no request and emits null before completing.
                switch (type){
                    case FoodQueryApi.FOOD_TYPE_FOOD:{
                        jsonObject=apiConnection.put(URL_FOOD_SECOND_QUERY_FOOD,param);}
                        break;
                    case FoodQueryApi.FOOD_TYPE_DISH:
                        jsonObject=apiConnection.put(URL_FOOD_SECOND_QUERY_DISH,param);
                        break;
                    case FoodQueryApi.FOOD_TYPE_SPORT:
                        jsonObject=apiConnection.put(URL_SPORT_SECOND_QUERY_FOOD,param);
                        break;
                }
                // onNext runs once whether or not a case matched, so unless put throws,
                // subscribers get one item followed by completion.
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> collectFoodOrSport(final int foodType, final long foodId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams=new AjaxParams();
                JsonObject jsonObject=null;
                // Sports go to their own URL with only sport_id. Foods and dishes share the food
                // URL and are told apart by food_type; for example, FOOD_TYPE_DISH sends food_type
                // 1.
                if(foodType==FoodQueryApi.FOOD_TYPE_SPORT){
                    ajaxParams.put("sport_id",foodId);
                    jsonObject=apiConnection.put(URL_COLLECT_SPORT, ajaxParams);

                }else{
                    ajaxParams.put("food_type",foodType);
                    ajaxParams.put("food_id",foodId);
                    jsonObject=apiConnection.put(URL_COLLECT_FOOD, ajaxParams);

                }
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();

            }
        });
    }

    @Override
    public Observable<JsonObject> saveFood(final AjaxParams ajaxParams, final int foodType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Only FOOD_TYPE_SPORT adds a sport record; food, dish and any other code add a
                // food record.
                String url=foodType==FoodQueryApi.FOOD_TYPE_SPORT?URL_ADD_SPORT_RECORD:URL_ADD_FOOD_RECORD;
                // The caller's ajaxParams are sent unchanged and no type parameter is added, so
                // the URL alone marks food versus sport.
                subscriber.onNext(apiConnection.put(url,ajaxParams));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteRecordFood(final long id, final int categoryPosition) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams ajaxParams=new AjaxParams();
                // The id is sent as data_id for both food and sport deletions.
                ajaxParams.put("data_id",id);
                // Positions 0 to 5 delete food records and 6 upward delete sport records; for
                // example, a categoryPosition of 6 uses URL_DELETE_SPORT_RECORD.
                String url=categoryPosition<6?URL_DELETE_FOOD_RECORD:URL_DELETE_SPORT_RECORD;
                subscriber.onNext(apiConnection.put(url,ajaxParams));
                subscriber.onCompleted();

            }
        });
    }

    @Override
    public Observable<JsonObject> updateRecordFood(final AjaxParams params, final int foodOrSport) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // 0 updates a food record; any other value updates a sport record.
                String url=foodOrSport==0?URL_UPDATE_FOOD_RECORD:URL_UPDATE_SPORT_RECORD;
                subscriber.onNext(apiConnection.put(url,params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getQuickAddFoodList(final int foodOrSport,final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params=new AjaxParams();
                params.put("page",page);
                // 0 fetches food history and any other value fetches sport history, paged by page.
                String url=foodOrSport==0?URL_QUICK_ADD_FOOD_LIST:URL_QUICK_ADD_SPORT_LIST;
                subscriber.onNext(apiConnection.put(url,params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> updateQuickAddFoodAtyFood(final AjaxParams params, final int foodOrSport) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // 0 adds to food history and any other value to sport history, using the caller's
                // params as given.
                String url=foodOrSport==0?URL_UPDATE_QUICK_FOOD:URL_UPDATE_QUICK_SPORT;
                subscriber.onNext(apiConnection.put(url,params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteMulListFood(final String deleteString) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params=new AjaxParams();
                // The string is sent as names without being split or checked here.
                params.put("names",deleteString);
                subscriber.onNext(apiConnection.put(URL_DELETE_QUICK_FOOD, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> addMultipleFoodList(final AjaxParams params, final int categoryPosition) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Same split as deleteRecordFood: 5 or below is food, 6 upward is sport.
                String url=categoryPosition>5?URL_ADD_QUICK_SPORT:URL_ADD_QUICK_FOOD;
                subscriber.onNext(apiConnection.put(url, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getNewFoodCategory(final int requestType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // 0 picks food categories, 1 dish categories, and anything else sport; each is
                // requested with empty parameters.
                String url=requestType==0?URL_NEW_FOOD_CATEGORY:(requestType==1?URL_NEW_DISH_CATEGORY :URL_NEW_SPORT_CATEGORY);
                subscriber.onNext(apiConnection.put(url, new AjaxParams()));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getFoodSearchList(final int page, final String content, final int requestType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                AjaxParams params=new AjaxParams();
                params.put("page",page);
                // The content is sent as given; a null or empty string is not checked here.
                params.put("content", content);
                // Uses FoodQueryApi.REQUEST_SPORT, which is 1, so 0 or any other value searches
                // foods.
                String url=requestType==REQUEST_SPORT?URL_SPORT_FIRST_QUERY_SEARCH:URL_FOOD_FIRST_QUERY_SEARCH;
                subscriber.onNext(apiConnection.put(url,params));
                subscriber.onCompleted();
            }
        });
    }


    @Override
    public Observable<JsonObject> getDietExerciseUpdateAddSport(final AjaxParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Always sends to the sport update URL, the same one updateRecordFood uses for a
                // non-zero foodOrSport.
                subscriber.onNext(apiConnection.put(URL_UPDATE_SPORT_RECORD,params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> uploadFoodDishSport(final AjaxParams params,final int type_category) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // 0 uploads a food, 1 a dish to the menu URL, and any other value a sport.
                String url=type_category==0?URL_UPLOAD_FOOD:(type_category==1?URL_UPLOAD_DISH:URL_UPLOAD_SPORT);
                subscriber.onNext(apiConnection.put(url, params));
                subscriber.onCompleted();
            }
        });
    }
}
