/*
 * Group operations for a screen attached through SetViewPresenter as an IManageGroupView; single
 * groups are addressed by name and order, by model, or by id.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.ManageGroupModel;
import com.torravel.health.user.view.behavior.IManageGroupView;

import java.util.List;

/**
 * Adds, renames, reorders and deletes the user's groups.
 */
public interface ManageGroupPresenter extends SetViewPresenter<IManageGroupView> {

    void addGroup(String name, int order);

    void updateGroup(ManageGroupModel model);

    /**
     * Takes the full list in its current order together with the groups removed from it.
     */
    void updateView(List<ManageGroupModel> groupModels, List<ManageGroupModel> deleteGroups);

    void deleteGroup(Long id);
}
