/*
 * Implements the food and sport calls with one pattern. Each method returns an Observable.create
 * whose body runs on every subscription: it picks a URL from the type argument, builds a
 * RequestParams or reuses the caller's, passes both to the shared HttpClientManager, emits the
 * reply once and completes. Methods that receive a RequestParams send it without adding keys. The
 * type codes differ: collectItem and addRecord treat 2 as sport, searchItems treats 1 as sport,
 * deleteRecord and addMultipleRecords treat 6 and above as sport, and loadHistory, addHistory and
 * updateRecord treat anything but 0 as sport.
 */
package com.torravel.health.domain.food.api.impl;

import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.config.RequestParams;
import com.torravel.health.domain.food.api.FoodSportApi;
import com.torravel.health.domain.food.constants.FoodUploadConstants;

import rx.Observable;
import rx.Subscriber;

public class FoodSportApiImpl implements FoodSportApi {
    /**
     * The client used for every request. The constructor sets it, and the methods read it only
     * inside their subscribe bodies.
     */
    HttpClientManager client;

    public FoodSportApiImpl(HttpClientManager httpClient) {
        this.client = httpClient;
    }

    @Override
    public Observable<JsonObject> loadFoodCategories() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // An empty parameter set is still built here because client.put is always called
                // with one.
                RequestParams params = new RequestParams();

                subscriber.onNext(client.put(SELECT_FOOD_CATEGORIES_URL, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> loadSportCategories() {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();

                subscriber.onNext(client.put(SELECT_SPORT_CATEGORIES_URL, params));
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> loadPagedByCategory(final int type, final int categoryId, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // result starts as null. A type other than 0, 1 or 2 therefore skips the request,
                // emits null and then completes.
                JsonObject result = null;
                RequestParams params = new RequestParams();
                // page and category_id are sent the same way for single foods, cooked foods and
                // sports; only the URL changes.
                params.put("page", page);


                params.put("category_id", categoryId);
                switch (type) {
                    case 0:
                        result = client.put(SELECT_PAGE_SINGLE_FOODS_URL, params);
                        break;
                    case 1:
                        result = client.put(SELECT_PAGE_COOKED_FOODS_URL, params);
                        break;
                    case 2:
                        result = client.put(SELECT_PAGE_SPORTS_URL, params);
                        break;
                    default:
                        break;
                }


                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> loadSportPage(final int page, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {

            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("page", page);

                String URL;
                // TYPE_SPORT selects the sport collects list, and every other type value falls
                // through to the food collects list.
                if (type == FoodUploadConstants.TYPE_SPORT) {
                    URL = FoodSportApi.SELECT_SPORT_COLLECTS_URL;
                } else {
                    URL = FoodSportApi.SELECT_FOOD_COLLECTS_URL;
                }
                JsonObject result = client.put(URL, params);

                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> collectItem(final int type, final long id) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                JsonObject jsonObject;
                // Only 2 means sport. Any other value is sent as food_type next to food_id, so the
                // caller's code reaches the server unchanged. For example, type 1 sends food_type
                // 1 and food_id id to COLLECT_FOOD_URL.
                if (type == 2) {

                    params.put("sport_id", id);
                    jsonObject = client.put(COLLECT_SPORT_URL, params);

                } else {
                    params.put("food_type", type);
                    params.put("food_id", id);
                    jsonObject = client.put(COLLECT_FOOD_URL, params);
                }
                subscriber.onNext(jsonObject);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> addRecord(final RequestParams params, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject jsonObject;

                String URL;
                // Uses the same split as collectItem: 2 goes to ADD_SPORT_URL and every other type
                // to ADD_FOOD_URL.
                if (type == 2) {
                    URL = FoodSportApi.ADD_SPORT_URL;
                } else {
                    URL = FoodSportApi.ADD_FOOD_URL;
                }
                jsonObject = client.put(URL, params);
                subscriber.onNext(jsonObject);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteRecord(final long id, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // The same data_id key is used by both endpoints; only the URL depends on type.
                params.put("data_id", id);

                String URL;
                // Types 5 and below, including negatives, count as food, and 6 and above count as
                // sport. For example, 5 deletes a food record and 6 deletes a sport record.
                // addMultipleRecords uses the same boundary.
                if (type < 6) {
                    URL = DELETE_FOOD_URL;
                } else {
                    URL = DELETE_SPORT_URL;
                }
                JsonObject result = client.put(URL, params);

                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> updateRecord(final RequestParams params, final int type) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String URL;
                // Only 0 selects food. Both 1 and 2 go to UPDATE_SPORT_URL, which updateSport also
                // calls directly.
                if (type == 0) {
                    URL = UPDATE_FOOD_URL;
                } else {
                    URL = UPDATE_SPORT_URL;
                }

                JsonObject object = client.put(URL, params);
                subscriber.onNext(object);
                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<JsonObject> loadHistory(final int type, final int page) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("page", page);

                String URL;
                // Only 0 reads food history; any other value reads sport history.
                if (type == 0) {
                    URL = FoodSportApi.GET_HISTORY_FOR_FOOD_URL;
                } else {
                    URL = FoodSportApi.GET_HISTORY_FOR_SPORT_URL;
                }
                JsonObject result = client.put(URL, params);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<JsonObject> addHistory(final RequestParams params, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String URL;
                // Mirrors loadHistory: 0 adds to food history and any other value adds to sport
                // history.
                if (type == 0) {
                    URL = ADD_FOOD_HISTORY_URL;
                } else {
                    URL = ADD_SPORT_HISTORY_URL;
                }
                JsonObject jsonObject = client.put(URL, params);

                subscriber.onNext(jsonObject);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> deleteFoodHistoryByNames(final String names) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // names is sent as one string value; nothing here splits or checks it.
                params.put("names", names);
                JsonObject object = client.put(DELETE_FOOD_HISTORY_URL, params);
                subscriber.onNext(object);
                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<JsonObject> addMultipleRecords(final RequestParams params, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String URL;
                // The boundary matches deleteRecord: 6 and above go to the sport endpoint, and 5
                // and below go to the food endpoint.
                if (type > 5) {
                    URL = ADD_MULTIPLE_SPORT_URL;
                } else {
                    URL = ADD_MULTIPLE_FOOD_URL;
                }
                JsonObject jsonObject = client.put(URL, params);

                subscriber.onNext(jsonObject);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> loadCategories(final int type) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // No parameters are added; only the URL depends on type.
                RequestParams params = new RequestParams();


                String url;
                // 0 picks food categories and 1 menu categories. Every other value, including
                // negatives, picks exercise categories.
                if (type == 0) {
                    url = SELECT_FOOD_CATEGORY_URL;
                } else if (type == 1) {
                    url = SELECT_MENU_CATEGORY_URL;
                } else {
                    url = SELECT_EXERCISE_CATEGORY_URL;
                }
                JsonObject result = client.put(url, params);

                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<JsonObject> searchItems(final int page, final String content, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String URL;
                RequestParams params = new RequestParams();
                params.put("page", page);
                params.put("content", content);

                // Here 1, not 2, means sport, and every other value searches foods. So passing 2,
                // the code collectItem and addRecord use for sport, searches foods.
                if (type == 1) {
                    URL = FoodSportApi.SELECT_SPORTS_URL;
                } else {
                    URL = FoodSportApi.SELECT_FOODS_URL;
                }
                JsonObject result = client.put(URL, params);

                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<JsonObject> updateSport(final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Goes straight to UPDATE_SPORT_URL, the endpoint updateRecord uses for any type
                // other than 0.
                JsonObject jsonObject = client.put(UPDATE_SPORT_URL, params);
                subscriber.onNext(jsonObject);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> uploadRecord(final RequestParams params, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                String URL;
                // getUploadStatus below turns these same three cases into the text it sends, so a
                // record uploaded with a given type should be queried with that same type.
                if (type == 0) {
                    URL = FoodSportApi.UPLOAD_FOOD_URL;
                } else if (type == 1) {
                    URL = FoodSportApi.UPLOAD_MENU_URL;
                } else {
                    URL = FoodSportApi.UPLOAD_SPORT_URL;
                }
                JsonObject result = client.put(URL, params);
                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> getUploadStatus(final int id, final int type) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.put("record_id", id);

                String uploadType;
                // The numeric type is sent as text next to record_id. For example, type 1 sends
                // upload_type menu, and type 7 sends sport.
                if (type == 0) {
                    uploadType = "food";
                } else if (type == 1) {
                    uploadType = "menu";

                } else {
                    uploadType = "sport";
                }
                params.put("upload_type", uploadType);
                // One endpoint serves all three upload kinds, which are told apart only by
                // upload_type.
                JsonObject result = client.put(GET_UPLOAD_CHECK_STATUS_URL, params);

                subscriber.onNext(result);

                subscriber.onCompleted();
            }
        });
    }
}
