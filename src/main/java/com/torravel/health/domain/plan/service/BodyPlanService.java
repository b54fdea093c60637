/*
 * Defines plan operations in two groups. Three requests return an RxJava Observable of the raw
 * JsonObject response. Four parsers turn response JSON into Profession or Coefficient lists or
 * into a UserPlan. The interface does not tie any request to a particular parser.
 */
package com.torravel.health.domain.plan.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.plan.Coefficient;
import com.torravel.health.domain.plan.Profession;
import com.torravel.health.domain.plan.UserPlan;

import java.util.List;

public interface BodyPlanService {

    rx.Observable<JsonObject> requestPlan(long planId);

    rx.Observable<JsonObject> requestPlanSteps(long userId,int planId,int professionId,long measurementId);

    rx.Observable<JsonObject> requestStepUpdate(long userPlanId,long stepId,String time);

    List<Profession> parseStepList(JsonArray professionListJson);

    List<Coefficient> parseDetailList(JsonArray detailListJson);

    UserPlan parseCurrentPlan(JsonObject currentPlanJson);

    UserPlan parseNewPlan(JsonObject newPlanJson);
}
