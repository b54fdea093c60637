/*
 * Adapts HistoryPlanApi to the repository and converts its responses. The network methods pass the
 * API's lazy Observables through unchanged. transformTotalDataListJson maps each plan_list entry
 * with TwentyOnePlanTotalDataJsonMapper. transformStepDataListJson builds a single plan from a
 * details response and fills its days through the same mapper.
 */
package com.torravel.health.domain.twentyoneplan.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;
import com.torravel.health.domain.twentyoneplan.mapper.TwentyOnePlanTotalDataJsonMapper;
import com.torravel.health.domain.twentyoneplan.net.HistoryPlanApi;
import com.torravel.health.domain.twentyoneplan.net.impl.HistoryPlanApiImpl;
import com.torravel.health.domain.twentyoneplan.repository.HistoryPlanRepository;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class HistoryPlanRepositoryImpl implements HistoryPlanRepository {
    HistoryPlanApi historyPlanApi = new HistoryPlanApiImpl(ApiConnection.getInstance());

    /**
     * A single mapper serves both conversions: transformJson for each plan-list entry and
     * transformJson2 for the day-by-day steps.
     */
    TwentyOnePlanTotalDataJsonMapper mapper = new TwentyOnePlanTotalDataJsonMapper();


    @Override
    public Observable<JsonObject> getHistoryPlanData(long userId) {
        return historyPlanApi.getHistoryPlanData(userId);
    }


    @Override
    public Observable<JsonObject> getDetailStepData(long id) {
       return historyPlanApi.getDetailStepData(id);
    }

    @Override
    public List<TwentyOnePlanTotalData> transformTotalDataListJson(JsonObject jsonObject) {
        List<TwentyOnePlanTotalData> list = new ArrayList<>();
        // Requires a plan_list key; Gson's get returns null when it is missing, and getAsJsonArray
        // on that throws NullPointerException. An empty array yields an empty list.
        JsonArray planListArray = jsonObject.get("plan_list").getAsJsonArray();
        for (int i = 0; i < planListArray.size(); i++) {
            JsonObject planObject = planListArray.get(i).getAsJsonObject();
            // The output order matches the server's array order, one converted plan per entry.
            list.add(mapper.transformJson(planObject));
        }
        return list;
    }

    @Override
    public List<TwentyOnePlanTotalData> transformStepDataListJson(JsonObject jsonObject) {
        List<TwentyOnePlanTotalData> list = new ArrayList<>();
        TwentyOnePlanTotalData data = new TwentyOnePlanTotalData();
        // The start date is parsed first because transformJson2 takes it as the base date for the
        // steps array.
        data.startDate = DateUtils.stringToDate(jsonObject.get("plan_start_date").getAsString());
        data.projectName = jsonObject.get("plan").getAsString();
        data.professionName = jsonObject.get("profession").getAsString();
        // Each of these keys must be present; a missing one makes get return null and the chained
        // getAs call throw.
        data.intentWeight = jsonObject.get("intent_weight").getAsFloat();
        JsonArray array=jsonObject.get("details_step").getAsJsonArray();
        data.perDayDataList=mapper.transformJson2(array,data.startDate);
        // The returned list always holds exactly one element, the plan built above.
        list.add(data);
        return list;
    }
}
