/*
 * Implements BodyPlanService by forwarding each call to exactly one collaborator, passing
 * arguments and results through unchanged. requestPlan and requestPlanSteps go to the
 * UserPlanWriteApi, and requestStepUpdate goes to the TwentyOnePlanApi. Professions and
 * coefficients are both parsed by the same ReferenceDataParser, the current plan by
 * UserPlanParser, and a new plan by UserPlanInfoParser. The constructor builds every collaborator,
 * so an instance is usable as soon as it exists, and no field is reassigned afterwards.
 */
package com.torravel.health.domain.plan.service.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.config.HttpClientManager;
import com.torravel.health.domain.plan.Coefficient;
import com.torravel.health.domain.plan.Profession;
import com.torravel.health.domain.plan.UserPlan;
import com.torravel.health.domain.plan.api.TwentyOnePlanApi;
import com.torravel.health.domain.plan.api.UserPlanWriteApi;
import com.torravel.health.domain.plan.api.impl.TwentyOnePlanApiImpl;
import com.torravel.health.domain.plan.api.impl.UserPlanWriteApiImpl;
import com.torravel.health.domain.plan.parser.ReferenceDataParser;
import com.torravel.health.domain.plan.parser.UserPlanInfoParser;
import com.torravel.health.domain.plan.parser.UserPlanParser;
import com.torravel.health.domain.plan.service.BodyPlanService;

import java.util.List;

public class BodyPlanServiceImpl implements BodyPlanService {
    private UserPlanWriteApi bodyPlanApi;
    private TwentyOnePlanApi planApi;
    private ReferenceDataParser stepListParser;
    private UserPlanParser planParser;
    private UserPlanInfoParser newPlanParser;

    public BodyPlanServiceImpl() {
        // Both API objects are built from the result of HttpClientManager.getInstance().
        bodyPlanApi = new UserPlanWriteApiImpl(HttpClientManager.getInstance());
        planApi = new TwentyOnePlanApiImpl(HttpClientManager.getInstance());
        stepListParser = new ReferenceDataParser();
        planParser = new UserPlanParser();
        newPlanParser = new UserPlanInfoParser();
    }

    @Override
    public List<Profession> parseStepList(JsonArray professionListJson) {
        // The same ReferenceDataParser instance also serves parseDetailList.
        return stepListParser.parseProfessions(professionListJson);
    }

    @Override
    public List<Coefficient> parseDetailList(JsonArray detailListJson) {
        return stepListParser.parseCoefficients(detailListJson);
    }

    @Override
    public UserPlan parseCurrentPlan(JsonObject currentPlanJson) {
        return planParser.parsePlan(currentPlanJson);
    }

    @Override
    public UserPlan parseNewPlan(JsonObject newPlanJson) {
        return newPlanParser.parseUserPlan(newPlanJson);
    }

    @Override
    public rx.Observable<JsonObject> requestPlan(long planId) {
        // No threading or error handling is added here; the caller gets startUserPlan's Observable
        // as it is.
        return bodyPlanApi.startUserPlan(planId);
    }

    @Override
    public rx.Observable<JsonObject> requestPlanSteps(long userId, int planId, int professionId, long measurementId) {
        // The four ids are forwarded to createUserPlan in the same order they arrive.
        return bodyPlanApi.createUserPlan(userId, planId, professionId, measurementId);
    }

    @Override
    public rx.Observable<JsonObject> requestStepUpdate(long userPlanId, long stepId, String time) {
        // The time string is passed on unparsed; this is the only request in this class that uses
        // the TwentyOnePlanApi.
        return planApi.createDetails(userPlanId, stepId, time);
    }


}
