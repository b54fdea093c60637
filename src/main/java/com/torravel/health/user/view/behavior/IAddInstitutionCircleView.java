package com.torravel.health.user.view.behavior;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.base.view.behavior.INavigateView;

/**
 * The screen that asks to join an institution circle: it shows the circle and the permissions the circle
 * asks for (their values, one per permission row).
 */
public interface IAddInstitutionCircleView extends INavigateView {

    void rend(CircleModel circleModel);

    void getPermission(int[] intArray);
}
