package com.torravel.health.user.view.behavior;

import android.content.Context;

import com.torravel.health.airhealth.model.ListPermissionModel;

import java.util.List;

public interface IAddRemoteView {

    Context getContext();

    /** The permissions the new friend can be given. */
    void rend(List<ListPermissionModel> models);

    /** Whether the search found no user. */
    void noUser(boolean flag);
}
