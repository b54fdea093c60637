/*
 * Turns server JSON for the twenty-one-day plan into data for the wheel and calendar screens. Each
 * public method takes the master user's server id, gets an observable from
 * CalendarPlanRepositoryImpl and passes it through prepareThread. Only the calendar item click
 * maps the JSON further, through the transform function, into a CalendarPlanItemClickedDataModel.
 */
package com.torravel.health.twentyoneplan.bizcase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.health.domain.base.bizcase.BizCase;
import com.torravel.health.domain.measure.MeasuredData;
import com.torravel.health.domain.twentyoneplan.PlanPerDayDetailData;
import com.torravel.health.domain.twentyoneplan.repository.impl.CalendarPlanRepositoryImpl;
import com.torravel.health.measure.mapper.MeasuredDataModelMapper;
import com.torravel.health.twentyoneplan.mapper.PlanPerDayDetailModelMapper;
import com.torravel.health.twentyoneplan.mapper.PlanWheelDataDirectModelMapper;
import com.torravel.health.twentyoneplan.model.CalendarPlanItemClickedDataModel;
import com.torravel.health.user.model.CurUser;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetPlanCalendarDataCase extends BizCase {
    CurUser curUser= CurUser.INSTANCE;
    CalendarPlanRepositoryImpl calendarPlanRepository =new CalendarPlanRepositoryImpl();
    MeasuredDataModelMapper measuredDataModelMapper = new MeasuredDataModelMapper();
    PlanWheelDataDirectModelMapper planWheelDataDirectModelMapper = new PlanWheelDataDirectModelMapper();
    PlanPerDayDetailModelMapper planPerDayDetailModelMapper = new PlanPerDayDetailModelMapper();

    /**
     * 二十一天轮盘界面使用动作
     */
    public Observable<JsonObject> onClickCancelPlanBtn(){
        // The server reply is handed back as a raw JsonObject, with no mapping.
        return prepareThread(calendarPlanRepository.getCancelPlanData(CurUser.getMasterUser().serverId));
    }

    /**
     * 二十一天轮盘界面使用动作
     */
    public Observable<JsonObject> onClickFinishPlanBtn(){
        return prepareThread(calendarPlanRepository.getFinishPlanData(CurUser.getMasterUser().serverId));
    }

    /**
     * 日历界面使用动作
     */
    public Observable<CalendarPlanItemClickedDataModel> onClickCalendarItem(String date){
        // Here map is chained after prepareThread, whereas GetStartPlanDataCase maps inside the
        // prepareThread argument.
        return prepareThread(calendarPlanRepository.getCalendarItemClickData(CurUser.getMasterUser().serverId,date)).map(transform);
    }

    /**
     * Fills the model part by part. Each list and the wheel model are set only when their source
     * yields something non-empty or non-null, so absent parts stay null, while weights is always a
     * two-slot array.
     */
    Func1<JsonObject,CalendarPlanItemClickedDataModel> transform= new Func1<JsonObject, CalendarPlanItemClickedDataModel>() {
        @Override
        public CalendarPlanItemClickedDataModel call(JsonObject jsonObject) {
            CalendarPlanItemClickedDataModel calendarPlanItemClickedDataModel = new CalendarPlanItemClickedDataModel();
            List<MeasuredData> measuredDataList = calendarPlanRepository.transformJsonItemClickData(jsonObject).measuredDataList;
            if (measuredDataList!=null&& measuredDataList.size()!=0) {
                calendarPlanItemClickedDataModel.measuredDataModelList = measuredDataModelMapper.transform(measuredDataList);
            }
            // The click JSON is converted a second time here to read the per-day plan details.
            List<PlanPerDayDetailData> planPerDayDetailDataList = calendarPlanRepository.transformJsonItemClickData(jsonObject).planPerDayDetailDataList;
            if (planPerDayDetailDataList!=null&& planPerDayDetailDataList.size()!=0){
                calendarPlanItemClickedDataModel.planPerDayDetailModelList = planPerDayDetailModelMapper.transformList(planPerDayDetailDataList);
            }
            // The wheel mapper runs once to test for null and again to store its result.
            if (planWheelDataDirectModelMapper.transform(jsonObject)!=null){
                calendarPlanItemClickedDataModel.planWheelDataModel = planWheelDataDirectModelMapper.transform(jsonObject);
            }
            //声明体重数组，避免Null
            calendarPlanItemClickedDataModel.weights = new float[2];
            // Each entry of the "weight" array is an object whose own "weight" field holds the
            // value. For example, [{"weight":60.5}] gives weights {60.5, 0.0}, and with no
            // "weight" key both slots stay 0.0.
            if (jsonObject.has("weight")) {
                JsonArray jsonArray = jsonObject.get("weight").getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    //获取体重数据
                    calendarPlanItemClickedDataModel.weights[i] = jsonArray.get(i).getAsJsonObject().get("weight").getAsFloat();
                }
            }
            return calendarPlanItemClickedDataModel;
        }


    };
}
