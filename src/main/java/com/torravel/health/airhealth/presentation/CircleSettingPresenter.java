/*
 * Circle settings presenter. It deletes a circle, reads the stored copy of a circle by server id,
 * and joins or exits with a permission code. It also saves or looks up the permission list chosen
 * for a circle.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.model.ListPermissionModel;
import com.torravel.health.airhealth.view.behavior.ICircleSettingView;
import com.torravel.health.base.presentation.SetViewPresenter;

import java.util.List;

public interface CircleSettingPresenter extends SetViewPresenter<ICircleSettingView>{

    void deleteCircle(CircleModel circleModel);

    CircleModel getLocalCircle(long serverId);

    void getCircleJoinOrExit(int circlePermission, CircleModel localCircle);

    void saveCirclePermission(CircleModel circleModel, List<ListPermissionModel> permissionData);

    void lookPermission(CircleModel circleModel);
}
