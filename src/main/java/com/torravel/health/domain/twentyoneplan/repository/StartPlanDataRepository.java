/*
 * Declares the start-plan data source. It combines synchronous JSON conversions into project and
 * profession lists and into full or simple plan totals with network calls that load start data,
 * create a plan and save a measurement.
 */
package com.torravel.health.domain.twentyoneplan.repository;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.twentyoneplan.StartPlanProfession;
import com.torravel.health.domain.twentyoneplan.StartPlanProject;
import com.torravel.health.domain.twentyoneplan.TwentyOnePlanTotalData;

import java.util.List;

import rx.Observable;

public interface StartPlanDataRepository {
    List<StartPlanProject> getStartPlanProject(JsonArray jsonArray);

    List<StartPlanProfession> getStartPlanProfession(JsonArray jsonArray);

    TwentyOnePlanTotalData getTwentyPlanTotalData(JsonObject jsonObject);

    TwentyOnePlanTotalData getSimpleTwentyPlanTotalData(JsonObject jsonObject);

    Observable<JsonObject> getStartPlanData(long userId);
//  手机进入主页面后，点击开始   计划，如果有数据，初始化数据或直接进入21天主页面

    Observable<JsonObject> getStartPlanClickStart(long userId, int projectId, int professionId, long dataId);//点击开始按钮后，进入21天主页面

    /**
     * The implementation routes this through the calendar API's details_create endpoint rather
     * than the start-plan API.
     */
    Observable<JsonObject> saveMeasureDataToPlan(long userId, long dataId, String createDateString);
}
