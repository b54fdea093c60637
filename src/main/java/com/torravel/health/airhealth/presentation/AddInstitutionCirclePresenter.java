/*
 * Presenter contract for the institution-circle join screen. After setView binds the view, it
 * loads join conditions and permission flags for a circle server id and submits the join request.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.view.behavior.IAddInstitutionCircleView;

import java.util.List;

public interface AddInstitutionCirclePresenter extends SetViewPresenter<IAddInstitutionCircleView>{

    void getAddCircleCondition(long serverId);

    void getPermission(long serverId);

    void getCircleJoin(int requestCode, CircleModel circleModel, List<ListPermissionModel> permissionData);
}
