package com.torravel.health.main.presentation.impl;

import com.torravel.health.main.model.ServiceData;
import com.torravel.health.main.presentation.ServicePresenter;
import com.torravel.health.main.view.behavior.IServiceView;
import com.torravel.health.mooddiary.view.activity.MoodDiaryActivity;
import com.torravel.health.system.view.activity.FeedBackActivity;
import com.torravel.health.system.view.activity.IndividualThemeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the service list (in groups) and opens the screen of a tapped service.
 */
public class ServicePresenterImpl implements ServicePresenter {

    private IServiceView serviceView;

    @Override
    public void setView(IServiceView view) {
        this.serviceView = view;
    }

    @Override
    public void initData() {
        prepareData();
    }

    @Override
    public void prepareData() {
        List<ServiceData> list = new ArrayList<>();
        addGroup(list, TITLE_FOOD, TITLE_PLAN, TITLE_DIARY);
        addGroup(list, TITLE_HISTORY, TITLE_CHART, TITLE_SETGOALS, WRIST_BAND);
        addGroup(list, TITLE_THEME, TITLE_FEEDBACK, TITLE_SET);
        serviceView.showServiceData(list);
    }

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
        if (data == null || data.title == null) return;
        switch (data.title) {
            case TITLE_FEEDBACK:
                serviceView.navigate(FeedBackActivity.getCallIntent(serviceView.getContext()));
                break;
            case TITLE_DIARY:
                serviceView.navigate(MoodDiaryActivity.getCallIntent(serviceView.getContext()));
                break;
            case TITLE_THEME:
                serviceView.navigate(IndividualThemeActivity.getCallIntent(serviceView.getContext()));
                break;
            default:
                // The other services' screens are opened from their own tabs.
                break;
        }
    }

    @Override
    public void getStartPlanData() {
    }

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
