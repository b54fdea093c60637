/*
 * Serves the 21-day start and calendar screens by joining two API wrappers with three JSON
 * mappers. The network methods hand back the APIs' lazy Observables unchanged, so a request is
 * sent only when a caller subscribes. The conversion methods run synchronously: project and
 * profession lists come from JSON arrays, and plan totals come in a full or a simple form.
 */
package com.torravel.health.domain.twentyoneplan.repository.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.twentyoneplan.StartPlanProfession;
import com.torravel.health.domain.twentyoneplan.StartPlanProject;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;
import com.torravel.health.domain.twentyoneplan.mapper.StartPlanDataJsonMapper;
import com.torravel.health.domain.twentyoneplan.mapper.TwentyOnePlanTotalDataJsonMapper;
import com.torravel.health.domain.twentyoneplan.mapper.TwentyOnePlanTotalDataSimpleJsonMapper;
import com.torravel.health.domain.twentyoneplan.net.CalendarPlanApi;
import com.torravel.health.domain.twentyoneplan.net.StartPlanApi;
import com.torravel.health.domain.twentyoneplan.net.impl.CalendarPlanApiImpl;
import com.torravel.health.domain.twentyoneplan.net.impl.StartPlanDataApiImpl;
import com.torravel.health.domain.twentyoneplan.repository.StartPlanDataRepository;

import java.util.List;

import rx.Observable;

/**
 * 用于获取21天日历数据
 */
public class StartPlanDataRepositoryImpl implements StartPlanDataRepository {
    /**
     * Both wrappers share the connection from ApiConnection.getInstance(); the calendar wrapper is
     * used only to save measurement data.
     */
    private StartPlanApi startPlanApi = new StartPlanDataApiImpl(ApiConnection.getInstance());
    private CalendarPlanApi calendarPlanApi=new CalendarPlanApiImpl(ApiConnection.getInstance());
    private StartPlanDataJsonMapper startPlanDataJsonMapper = new StartPlanDataJsonMapper();

    /**
     * The full mapper is the same type the history repository uses for plan-list entries.
     */
    private TwentyOnePlanTotalDataJsonMapper totalDataJsonMapper = new TwentyOnePlanTotalDataJsonMapper();
    private TwentyOnePlanTotalDataSimpleJsonMapper totalDataSimpleJsonMapper=new TwentyOnePlanTotalDataSimpleJsonMapper();
    @Override
    public List<StartPlanProject> getStartPlanProject(JsonArray jsonArray) {
        return startPlanDataJsonMapper.transformProjectList(jsonArray);
    }

    @Override
    public List<StartPlanProfession> getStartPlanProfession(JsonArray jsonArray) {
        return startPlanDataJsonMapper.transformProfessionList(jsonArray);
    }

    @Override
    public TwentyOnePlanTotalData getTwentyPlanTotalData(JsonObject jsonObject) {
        return totalDataJsonMapper.transformJson(jsonObject);
    }

    @Override
    public TwentyOnePlanTotalData getSimpleTwentyPlanTotalData(JsonObject jsonObject) {
        // Uses a separate simple mapper, so the full and simple forms can differ in which fields
        // they fill.
        return totalDataSimpleJsonMapper.tranform(jsonObject);
    }

    @Override
    public Observable<JsonObject> getStartPlanData(long userId) {
        // Returned as is; nothing is sent until subscription, and each subscription repeats the
        // get.
        return startPlanApi.getStartPlanData(userId);
    }

    @Override
    public Observable<JsonObject> getStartPlanClickStart(long userId, int projectId, int professionId, long dataId) {
        // Forwards the four ids in the same order; the API sends them as user_id, plan_id,
        // profession_id and measurement_id.
        return startPlanApi.getStarPlanClickStart(userId, projectId, professionId, dataId);
    }

    @Override
    public Observable<JsonObject> saveMeasureDataToPlan(long userId,long dataId,String createDateString) {
        // Delegates to the calendar API, which sends user_id, measurement_id and created_date by
        // put.
        return calendarPlanApi.saveMeasureDataToPlan(userId,dataId ,createDateString);
    }
}
