/*
 * View type of ManageGroupPresenter; its two callbacks each take one group, either the added one
 * or the updated one.
 */
package com.torravel.health.user.view.behavior;

import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.ManageGroupModel;

public interface IManageGroupView extends INavigateView {

    void rendAddGroup(ManageGroupModel groupModel);

    void rendUpdateGroup(ManageGroupModel groupModel);
}
