/*
 * Profile operations for a screen attached as an IUserEditView, a view type that can render a
 * UserModel, navigate and finish.
 */
package com.torravel.health.user.presentation;

import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.UserModel;
import com.torravel.health.user.view.behavior.IUserEditView;

/**
 * Creates, edits and deletes a user profile.
 */
public interface UserEditorPresenter extends SetViewPresenter<IUserEditView> {

    void initData(int flag);

    void doEdit(UserModel userModel);

    void deleteUser(UserModel model);
}
