/*
 * Shake-phone presenter for one circle. shakeStart and shake act on the local circle, and
 * shakeTouch acts on the user picked up by a shake.
 */
package com.torravel.health.airhealth.presentation;

import com.torravel.health.airhealth.model.CircleModel;
import com.torravel.health.airhealth.view.behavior.IShakePhoneView;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.user.model.UserModel;

public interface ShakePhonePresenter extends SetViewPresenter<IShakePhoneView>{

    void shakeStart(CircleModel localCircle);

    void shake(CircleModel localCircle);

    void shakeTouch(CircleModel localCircle, UserModel shakeUser);
}
