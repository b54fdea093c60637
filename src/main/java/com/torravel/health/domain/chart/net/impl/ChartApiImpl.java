/*
 * Implements ChartApi with RxJava Observables whose subscribe action makes a synchronous GET
 * through the injected ApiConnection and parses the returned JsonObject. Calling a method sends
 * nothing; each subscription repeats the request on the subscribing thread, so callers pick the
 * thread with subscribeOn. getChartData emits the nested measurement array unchanged.
 * getAllMeasureData maps its reply into one NewChartData holding the sync time, the flag, two
 * MeasuredData lists and the deleted ids.
 */
package com.torravel.health.domain.chart.net.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.AjaxParams;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.chart.NewChartData;
import com.torravel.health.domain.chart.net.ChartApi;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.measure.mapper.MeasuredDataJsonMapper;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class ChartApiImpl implements ChartApi {

    /**
     * Shared by both methods; every subscription hands it a URL plus AjaxParams and reads a parsed
     * JsonObject back.
     */
    ApiConnection apiConnection;

    public ChartApiImpl(ApiConnection apiConnection){
        this.apiConnection = apiConnection;
    }

    @Override
    public Observable<JsonArray> getChartData(final long uid) {

        return Observable.create(new Observable.OnSubscribe<JsonArray>() {
            @Override
            public void call(Subscriber<? super JsonArray> subscriber) {
                AjaxParams params = new AjaxParams();
                params.put("user_id", uid);
                JsonObject jsonObject = apiConnection.get(URL_GET_CHART_DATA, params);
                // Expects a reply shaped like {"measurements": {"measurement": [...]}}; if either
                // key is absent, Gson's get returns null and the chained call throws a
                // NullPointerException.
                JsonArray jsonArray = jsonObject.get("measurements").getAsJsonObject().get("measurement").getAsJsonArray();
                subscriber.onNext(jsonArray);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<NewChartData> getAllMeasureData(final long uid,final String previous_created_at,final String last_at) {
       return Observable.create(new Observable.OnSubscribe<NewChartData>() {
           @Override
           public void call(Subscriber<? super NewChartData> subscriber) {
               AjaxParams params=new AjaxParams();
               params.put("user_id",uid);
               // Both bounds are optional: a null previous_created_at or last_at is left out of
               // the request instead of being sent as an empty value.
               if(previous_created_at!=null){
                   params.put("previous_created_at",previous_created_at);
               }
               if(last_at!=null){
                   params.put("last_at",last_at);
               }
               JsonObject jsonObject=apiConnection.get(URL_GET_ALL_MEASURE_DATA,params);

               NewChartData newChartData=new NewChartData();
               //上次服务器同步时间
               String lastAt=jsonObject.get("last_at").getAsString();
               newChartData.lastAynTime=lastAt;

               //previous_flag
               String previous_flag=jsonObject.get("previous_flag").getAsString();
               newChartData.previousFlag=previous_flag;

               ArrayList<MeasuredData> previousList=new ArrayList<MeasuredData>();
               JsonArray previousAry=jsonObject.get("previous_ary").getAsJsonArray();
               // One mapper instance serves both the previous_ary and last_ary loops; every array
               // element must be a JSON object or getAsJsonObject throws.
               MeasuredDataJsonMapper measuredDataJsonMapper=new MeasuredDataJsonMapper();
               for (int i = 0; i < previousAry.size(); i++) {
                   previousList.add(measuredDataJsonMapper.transform(previousAry.get(i).getAsJsonObject()));

               }
               newChartData.previousList=previousList;

               ArrayList<MeasuredData> lastAry=new ArrayList<MeasuredData>();
               JsonArray lastArr=jsonObject.get("last_ary").getAsJsonArray();
               for (int i = 0; i < lastArr.size(); i++) {
                   lastAry.add(measuredDataJsonMapper.transform(lastArr.get(i).getAsJsonObject()));
               }
               newChartData.lastList=lastAry;

               // Unlike the two lists, deleteArray is assigned only when delete_ary has elements,
               // so an empty array leaves the field at whatever NewChartData starts with; each
               // element is read with getAsInt, e.g. [12, 40] becomes int[]{12, 40}.
               JsonArray deleteArray=jsonObject.get("delete_ary").getAsJsonArray();
               if(deleteArray!=null&&deleteArray.size()!=0){
                   int[] delete=new int[deleteArray.size()];
                   for (int i=0;i<deleteArray.size();i++){
                       delete[i]=deleteArray.get(i).getAsInt();
                   }
                   newChartData.deleteArray=delete;
               }


               // Exactly one item is emitted, followed by completion.
               subscriber.onNext(newChartData);
               subscriber.onCompleted();
           }
       });
    }
}
