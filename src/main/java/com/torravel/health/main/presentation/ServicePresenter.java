/*
 * Service list presenter contract, bound to an IServiceView with data init and lifecycle hooks. It
 * prepares data, handles clicks on a ServiceData item and loads start-plan data.
 */
package com.torravel.health.main.presentation;

import com.torravel.health.base.presentation.InitDataPresenter;
import com.torravel.health.base.presentation.LifeCyclePresenter;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.main.model.ServiceData;
import com.torravel.health.main.view.behavior.IServiceView;

/**
 * 服务Presenter
 */

public interface ServicePresenter extends SetViewPresenter<IServiceView>, InitDataPresenter, LifeCyclePresenter {

    void prepareData();

    void onClickServiceItem(ServiceData data);   //服务项点击

    void getStartPlanData();

    /*各服务名称*/
    final String TITLE_FOOD = "饮食与运动";
    /**
     * The titles are Chinese display text. As interface fields they are implicitly public static
     * final, so the explicit final changes nothing.
     */
    final String TITLE_FEEDBACK = "反馈";
    final String TITLE_SET = "设置";
    final String TITLE_SETGOALS = "设置目标";
    final String TITLE_CHART = "图表曲线";

    final String TITLE_HISTORY = "历史数据";
    final String TITLE_PLAN = "21天变型记";
    final String TITLE_DIARY = "心情日记";
    final String TITLE_THEME = "个性化主题";
    final String WRIST_BAND = "智玩手环";
}
