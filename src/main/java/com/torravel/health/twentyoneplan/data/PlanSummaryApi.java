/*
 * Requests the master user's plan list, plan record and one named plan from a PlanServiceProxy,
 * each through the inherited applySchedulers. getCurrentPlan and getPlanHistory return raw JSON.
 * getPlanById maps its reply into a PlanBundle with planDataConverter. That converter combines the
 * summary's measurements and detail items, a parsed record and up to two weights into one bundle.
 */
package com.torravel.health.twentyoneplan.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.plan.DetailItem;
import com.torravel.health.domain.plan.service.impl.PlanServiceProxy;
import com.torravel.health.measure.convert.MeasureDataMapper;
import com.torravel.health.twentyoneplan.mapper.PlanItemMapper;
import com.torravel.health.twentyoneplan.mapper.PlanRecordParser;
import com.torravel.health.twentyoneplan.model.PlanBundle;
import com.torravel.health.user.model.UserManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PlanSummaryApi extends ScheduledPresenter {

    UserManager currentUser= UserManager.INSTANCE;
    PlanServiceProxy planRemoteService = new PlanServiceProxy();
    MeasureDataMapper measureConverter = new MeasureDataMapper();
    PlanRecordParser planSummaryParser = new PlanRecordParser();
    PlanItemMapper planRecordConverter = new PlanItemMapper();

    public Observable<JsonObject> getCurrentPlan() {
        return applySchedulers(planRemoteService.requestPlanList(currentUser.getMasterUser().userId));
    }

    public Observable<JsonObject> getPlanHistory() {
        return applySchedulers(planRemoteService.requestPlan(currentUser.getMasterUser().userId));
    }


    public Observable<PlanBundle> getPlanById(String id) {
        // The map is chained after applySchedulers here, whereas PlanDetailApi maps inside the
        // call.
        return applySchedulers(planRemoteService.requestPlanWithName(currentUser.getMasterUser().userId, id))
                .map(planDataConverter);
    }

    Func1<JsonObject, PlanBundle> planDataConverter = new Func1<JsonObject, PlanBundle>() {
        @Override
        public PlanBundle call(JsonObject json) {
            PlanBundle planData = new PlanBundle();
            List<MeasuredData> measureData = planRemoteService.parseSummary(json).measuredData;
            // A null or empty list leaves measures unset rather than set to an empty list. The
            // same rule applies to planItems below.
            if (measureData != null && measureData.size() != 0) {
                planData.measures = measureConverter.convert(measureData);
            }
            List<DetailItem> planItemData = planRemoteService.parseSummary(json).detailItems;
            if (planItemData != null && planItemData.size() != 0) {
                planData.planItems = planRecordConverter.convertList(planItemData);
            }

            // The record is assigned only when the parser returns non-null, so the bundle's
            // default stays in place otherwise.
            if (planSummaryParser.parse(json) != null) {
                planData.record = planSummaryParser.parse(json);
            }
            // Both slots start at 0.0, and each "weight" entry fills the slot at its index. For
            // example, with entries 70.5 and 68.0 the result is [70.5, 68.0]. With one entry the
            // second slot stays 0.0. A third entry would go past the array and throw
            // ArrayIndexOutOfBoundsException.
            planData.weights = new float[2];
            if(json.has("weight")){
                JsonArray weightArray = json.get("weight").getAsJsonArray();
                for (int i = 0; i<weightArray.size(); i++){
                    JsonObject weightObject = weightArray.get(i).getAsJsonObject();
                    // Each array element must be an object holding a numeric "weight" field.
                    planData.weights[i] = weightObject.get("weight").getAsFloat();

                }
            }
            return planData;
        }

    };
}
