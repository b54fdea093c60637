/*
 * View type of UserEditorPresenter; it extends no base view, so it declares its own context,
 * navigation, finish and render members.
 */
package com.torravel.health.user.view.behavior;

import android.content.Context;
import android.content.Intent;

import com.torravel.health.user.model.UserModel;

public interface IUserEditView {

    Context getContext();

    void navigate(Intent intent);

    void navigateAndFinish(Intent intent);

    void finish();

    void render(UserModel userModel);
}
