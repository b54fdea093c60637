/*
 * Fetches the master user's plan data from the plan service and turns the JSON replies into view
 * models. getPlanDetail maps its reply through planDetailConverter, getPlanDay maps through
 * planDayConverter, and getPlanRaw hands back the JSON unconverted. Each call reads the master
 * user's userId when it is made and passes the stream through the inherited applySchedulers. Both
 * converters share planDetailParser, so a current plan and a single plan day end up as the same
 * model type.
 */
package com.torravel.health.twentyoneplan.data;

import com.google.gson.JsonObject;
import com.torravel.health.domain.presenter.ScheduledPresenter;
import com.torravel.health.domain.measure.repository.MeasureRecordService;
import com.torravel.health.domain.measure.store.MeasureDaoRepository;
import com.torravel.health.domain.plan.service.BodyPlanService;
import com.torravel.health.domain.plan.service.impl.BodyPlanServiceImpl;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.measure.convert.MeasureDataMapper;
import com.torravel.health.twentyoneplan.mapper.PlanListMapper;
import com.torravel.health.twentyoneplan.mapper.PlanMapper;
import com.torravel.health.twentyoneplan.model.PlanChartData;
import com.torravel.health.twentyoneplan.model.PlanSummary;
import com.torravel.health.user.model.UserManager;

import rx.Observable;
import rx.functions.Func1;

public class PlanDetailApi extends ScheduledPresenter {

    BodyPlanService planRemoteApi = new BodyPlanServiceImpl();
    MeasureRecordService measurementService = new MeasureDaoRepository();
    PlanListMapper planListConverter = new PlanListMapper();
    PlanMapper planDetailParser = new PlanMapper();
    MeasureDataMapper measureConverter = new MeasureDataMapper();
    UserManager currentUser = UserManager.INSTANCE;


    public Observable<PlanChartData> getPlanDetail() {
        return applySchedulers(planRemoteApi.requestPlan(currentUser.getMasterUser()
                .userId).map(planDetailConverter));
    }

    /**
     * The day, week and id values go straight to requestPlanSteps without any checks.
     */
    public Observable<PlanSummary> getPlanDay(int day, int week, long id) {
        return applySchedulers(planRemoteApi.requestPlanSteps(currentUser.getMasterUser()
                .userId, day, week, id).map(planDayConverter));
    }

    public Observable<JsonObject> getPlanRaw(long planId, String startDay){
        return applySchedulers(planRemoteApi.requestStepUpdate(currentUser.getMasterUser().userId, planId, startDay));
    }

    Func1<JsonObject, PlanChartData> planDetailConverter = new Func1<JsonObject, PlanChartData>() {
        @Override
        public PlanChartData call(JsonObject json) {
            PlanChartData planChartData = new PlanChartData();
            // The reply must hold a "plan_start_date" string. A non-blank date fills only plan. A
            // blank date fills measurements, dailyPlans and records instead and leaves plan unset.
            if(StringUtils.isNotBlank(json.get("plan_start_date").getAsString())){
                planChartData.plan = planDetailParser.transform(planRemoteApi.parseCurrentPlan(json));
            }else {
                // This branch needs "plan", "profession" and "measurements" to be JSON arrays. The
                // "plan" array is parsed as step data into measurements, and "profession" becomes
                // dailyPlans.
                planChartData.measurements = planListConverter.mapMeasureRecords(planRemoteApi.parseStepList(json.get("plan").getAsJsonArray()));
                planChartData.dailyPlans = planListConverter.mapPlanDays(planRemoteApi.parseDetailList(json.get("profession").getAsJsonArray()));
                planChartData.records = measureConverter.convert(measurementService.parseRecords(json.get("measurements").getAsJsonArray()));
            }
            return planChartData;
        }
    };

    Func1<JsonObject, PlanSummary> planDayConverter = new Func1<JsonObject, PlanSummary>() {
        @Override
        public PlanSummary call(JsonObject jsonObject) {
            // Parses the reply with parseNewPlan rather than parseCurrentPlan, then runs it
            // through the same mapper that the detail converter uses.
            return planDetailParser.transform(planRemoteApi.parseNewPlan(jsonObject));
        }
    };



}
