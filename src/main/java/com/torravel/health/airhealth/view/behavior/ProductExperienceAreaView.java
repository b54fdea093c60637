/*
 * Navigation and title-bar view that exposes a TopicModel list through getLastTimeListTopicModel,
 * plus a circle-model key.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.TopicModel;
import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

import java.util.List;

public interface ProductExperienceAreaView extends INavigateView,Presenter.TitleBarView {
    String KEY_CIRCLE_MODEL = "KEY_CIRCLE_MODEL";
    List<TopicModel> getLastTimeListTopicModel();
}
