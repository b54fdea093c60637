/*
 * Navigation and title-bar view that renders a list of ListPermissionModel entries. It also
 * defines keys for a setting model and a topic source, the latter with the same value as
 * SearchTopicView's.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.base.Presenter;
import com.torravel.health.base.view.behavior.INavigateView;

import java.util.List;

public interface ICircleSettingView extends INavigateView,Presenter.TitleBarView {
    String KEY_CIRCLE_SETTING_MODEL = "key_circle_setting_model";
    String KEY_TOPIC_FROM = "key_topic_from";
    void rend(List<ListPermissionModel> data);
}
