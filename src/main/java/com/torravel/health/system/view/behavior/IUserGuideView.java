/*
 * View for the user guide. render receives the question-and-answer entries as one list.
 */
package com.torravel.health.system.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.system.model.UserGuideDataModel;

import java.util.List;

public interface IUserGuideView extends INavigateView {

    void render(List<UserGuideDataModel> dataModels);
}
