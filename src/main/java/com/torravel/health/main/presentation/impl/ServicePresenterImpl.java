/*
 * Builds the service tab's entries and routes taps on them to screens. prepareData lays out three
 * groups of titles through addGroup, which flags each entry as the first or last of its group, and
 * hands the flat list to the view in one call. onClickServiceItem matches the tapped entry's title
 * against the same title constants and asks the view to navigate to the matching Intent. The plan
 * entry instead runs an asynchronous lookup, and its result picks the screen. setView has to come
 * before initData or any tap, since every path reads serviceView.
 */
package com.torravel.health.main.presentation.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torravel.health.base.ProgressSubscriber;
import com.torravel.health.dietexercise.view.activity.DietExerciseTabActivity;
import com.torravel.health.main.model.ServiceData;
import com.torravel.health.main.presentation.ServicePresenter;
import com.torravel.health.main.view.behavior.IServiceView;
import com.torravel.health.measure.model.MeasuredDataModel;
import com.torravel.health.measure.store.MeasuredDataStore;
import com.torravel.health.measure.view.activity.AddDeviceActivity;
import com.torravel.health.measure.view.activity.MeasureTrendActivity;
import com.torravel.health.measure.view.activity.NewHistoryActivity;
import com.torravel.health.measure.view.activity.SetGoalActivity;
import com.torravel.health.mooddiary.view.activity.MoodDiaryActivity;
import com.torravel.health.domain.other.date.DateUtils;
import com.torravel.health.system.view.activity.FeedBackActivity;
import com.torravel.health.system.view.activity.IndividualThemeActivity;
import com.torravel.health.system.view.fragment.SystemSetActivity;
import com.torravel.health.twentyoneplan.bizcase.GetStartPlanDataCase;
import com.torravel.health.twentyoneplan.model.StartPlanDataModel;
import com.torravel.health.twentyoneplan.view.activity.StartPlanActivity;
import com.torravel.health.twentyoneplan.view.activity.TwentyOnePlanCalendarActivity;
import com.torravel.health.user.model.CurUser;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.wristband.util.CurrentWristUtil;
import com.torravel.health.wristband.view.activity.WristSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the service list (in groups) and opens the screen of a tapped service.
 */
public class ServicePresenterImpl implements ServicePresenter {

    /**
     * Set by setView; no method here checks it for null.
     */
    private IServiceView serviceView;

    @Override
    public void setView(IServiceView view) {
        this.serviceView = view;
    }

    @Override
    public void initData() {
        // The initial data is the same fixed list that a later prepareData call would build.
        prepareData();
    }

    @Override
    public void prepareData() {
        // The order of these three calls is the on-screen order of the groups.
        List<ServiceData> list = new ArrayList<>();
        addGroup(list, TITLE_FOOD, TITLE_PLAN, TITLE_DIARY);
        addGroup(list, TITLE_HISTORY, TITLE_CHART, TITLE_SETGOALS, WRIST_BAND);
        addGroup(list, TITLE_THEME, TITLE_FEEDBACK, TITLE_SET);
        serviceView.showServiceData(list);
    }

    /**
     * Flags one entry of the group as first and one as last. For titles (A, B, C), A gets
     * isGroupFirst, C gets isGroupEnd and B gets neither. A single title is both first and last,
     * and an empty titles array adds nothing.
     */
    private static void addGroup(List<ServiceData> list, String... titles) {
        for (int i = 0; i < titles.length; i++) {
            ServiceData data = new ServiceData();
            data.title = titles[i];
            data.isGroupFirst = i == 0;
            data.isGroupEnd = i == titles.length - 1;
            list.add(data);
        }
    }

    @Override
    public void onClickServiceItem(ServiceData data) {
        // Returning here keeps a null title away from the string switch below, which would throw
        // on it.
        if (data == null || data.title == null) return;
        Context context = serviceView.getContext();
        // Read once per tap and may be null; the goal and history cases then use a weight or user
        // id of 0.
        UserModel user = CurUser.getMasterUser();
        // A title that matches none of the cases does nothing.
        switch (data.title) {
            case TITLE_FOOD:
                serviceView.navigate(DietExerciseTabActivity.getCallIntent(context));
                break;
            case TITLE_FEEDBACK:
                serviceView.navigate(FeedBackActivity.getCallIntent(context));
                break;
            case TITLE_SET:
                serviceView.navigate(new Intent(context, SystemSetActivity.class));
                break;
            case TITLE_SETGOALS:
                // The current weight is the user's latest measurement (0 before the first one).
                MeasuredDataModel last = user == null ? null : MeasuredDataStore.INSTANCE.lastMeasuredData(user.serverId);
                serviceView.navigate(SetGoalActivity.getCallIntent(context, last == null ? 0 : last.weight));
                break;
            case TITLE_CHART:
                serviceView.navigate(MeasureTrendActivity.Companion.getCallIntent(context));
                break;
            case TITLE_HISTORY:
                // History opens at today's date for the master user, or with user id 0 when there
                // is none.
                serviceView.navigate(NewHistoryActivity.Companion.getCallIntent(context, DateUtils.currentDate(), user == null ? 0 : user.serverId));
                break;
            case TITLE_PLAN:
                getStartPlanData();
                break;
            case TITLE_DIARY:
                serviceView.navigate(MoodDiaryActivity.getCallIntent(context));
                break;
            case TITLE_THEME:
                serviceView.navigate(IndividualThemeActivity.getCallIntent(context));
                break;
            case WRIST_BAND:
                // A bound wristband opens its settings; without one the user adds a device first.
                if (TextUtils.isEmpty(CurrentWristUtil.INSTANCE.getCurrentWristMac())) {
                    serviceView.navigate(AddDeviceActivity.Companion.getCallIntent(context));
                } else {
                    serviceView.navigate(WristSettingActivity.Companion.getCallIntent(context));
                }
                break;
        }
    }

    /** A running 21-day plan opens its calendar, otherwise the start-plan screen. */
    @Override
    public void getStartPlanData() {
        // The Intent is built with the view's context when the result arrives, not at tap time, so
        // the view set through setView must still be in place then.
        new GetStartPlanDataCase().getStartPlanData().subscribe(new ProgressSubscriber<StartPlanDataModel>(serviceView.getContext()) {
            @Override
            public void onNext(StartPlanDataModel model) {
                if (model.twentyOnePlanTotalDataModel != null) {
                    serviceView.navigate(TwentyOnePlanCalendarActivity.getCallIntent(serviceView.getContext(), model.twentyOnePlanTotalDataModel));
                } else {
                    serviceView.navigate(StartPlanActivity.getCallIntent(serviceView.getContext(), model.projectModelList, model.professionModelList, model.measuredDataModelList));
                }
            }
        });
    }

    /**
     * There is nothing to resume, pause or release, because the presenter holds only the view
     * reference.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }
}
