/*
 * Loads the start-plan screen data for the master user, and also starts a plan and saves
 * measurements into it. Each method calls StartPlanDataRepository with the user's server id, maps
 * the JSON with one of the Func1 fields and passes the result through prepareThread.
 * saveMeasureDataToPlan passes its JSON on unmapped. The transformer uses "plan_start_date" to
 * decide whether a plan is already running and builds a different model for each case.
 */
package com.torravel.health.twentyoneplan.bizcase;

import com.google.gson.JsonObject;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.measure.repository.MeasureDataRepository;
import com.torravel.health.domain.measure.repository.impl.MeasureDataRepositoryImpl;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.domain.twentyoneplan.repository.StartPlanDataRepository;
import com.torravel.health.domain.twentyoneplan.repository.impl.StartPlanDataRepositoryImpl;
import com.torravel.health.measure.mapper.MeasuredDataModelMapper;
import com.torravel.health.twentyoneplan.mapper.StartPlanDataModelMapper;
import com.torravel.health.twentyoneplan.mapper.TwentyOnePlanTotalDataModelMapper;
import com.torravel.health.twentyoneplan.model.StartPlanDataModel;
import com.torravel.health.twentyoneplan.model.TwentyOnePlanTotalDataModel;
import com.torravel.health.user.model.CurUser;

import rx.Observable;
import rx.functions.Func1;

public class GetStartPlanDataCase extends BizCase {
    StartPlanDataRepository startPlanDataRepository = new StartPlanDataRepositoryImpl();
    MeasureDataRepository measureDataRepository = new MeasureDataRepositoryImpl();
    StartPlanDataModelMapper startPlanDataModelMapper = new StartPlanDataModelMapper();
    TwentyOnePlanTotalDataModelMapper twentyOnePlanTotalDataModelMapper = new TwentyOnePlanTotalDataModelMapper();
    MeasuredDataModelMapper measuredDataModelMapper = new MeasuredDataModelMapper();
    CurUser curUser = CurUser.INSTANCE;

    public Observable<StartPlanDataModel> getStartPlanData() {
        // The mapping is chained inside the prepareThread argument, so it is applied to the
        // repository observable before prepareThread wraps it.
        return prepareThread(startPlanDataRepository.getStartPlanData(CurUser.getMasterUser().serverId).map(transformer));
    }

    public Observable<TwentyOnePlanTotalDataModel> getStartPlanClickStart(int planId, int dayIndex, long accountTime) {
        // planId, dayIndex and accountTime are passed on unchanged to the repository together with
        // the user's server id.
        return prepareThread(startPlanDataRepository.getStartPlanClickStart(CurUser.getMasterUser().serverId, planId, dayIndex, accountTime).map(transformerTotal));
    }

    public Observable<JsonObject> saveMeasureDataToPlan(long measureDataServerId, String planData) {
        return prepareThread(startPlanDataRepository.saveMeasureDataToPlan(CurUser.getMasterUser().serverId, measureDataServerId, planData));
    }

    /**
     * Produces a StartPlanDataModel with exactly one branch filled. It holds either
     * twentyOnePlanTotalDataModel or the three lists used to choose a plan, never both.
     */
    Func1<JsonObject, StartPlanDataModel> transformer = new Func1<JsonObject, StartPlanDataModel>() {
        @Override
        public StartPlanDataModel call(JsonObject jsonObject) {
            StartPlanDataModel startPlanDataModel = new StartPlanDataModel();
            // A non-empty start date means a plan is running, so the whole JSON object goes to
            // getTwentyPlanTotalData.
            if (StringUtils.isNotEmpty(jsonObject.get("plan_start_date").getAsString())) {
                startPlanDataModel.twentyOnePlanTotalDataModel = twentyOnePlanTotalDataModelMapper.transform(startPlanDataRepository.getTwentyPlanTotalData(jsonObject));
            } else {
                //任意时刻，只要返回给的json串中“plan_start_date”为空就进行如下处理
                startPlanDataModel.projectModelList = startPlanDataModelMapper.transformStartPlanProjectList(startPlanDataRepository.getStartPlanProject(jsonObject.get("plan").getAsJsonArray()));
                // Each of the three arrays is read from the same reply. A repository turns it into
                // domain objects, and then its own model mapper converts those.
                startPlanDataModel.professionModelList = startPlanDataModelMapper.transformStartPlanProfessionList(startPlanDataRepository.getStartPlanProfession(jsonObject.get("profession").getAsJsonArray()));
                startPlanDataModel.measuredDataModelList = measuredDataModelMapper.transform(measureDataRepository.getMeasuredDataList(jsonObject.get("measurements").getAsJsonArray()));
            }
            return startPlanDataModel;
        }
    };

    /**
     * Maps the reply to the start click through getSimpleTwentyPlanTotalData, not the
     * getTwentyPlanTotalData that transformer uses.
     */
    Func1<JsonObject, TwentyOnePlanTotalDataModel> transformerTotal = new Func1<JsonObject, TwentyOnePlanTotalDataModel>() {
        @Override
        public TwentyOnePlanTotalDataModel call(JsonObject jsonObject) {
            return twentyOnePlanTotalDataModelMapper.transform(startPlanDataRepository.getSimpleTwentyPlanTotalData(jsonObject));
        }
    };


}
