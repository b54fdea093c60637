/*
 * Navigation view that renders a list of UserModel and has shakePlay and toShake callbacks, each
 * taking a resource index and an id. shakeVoice holds three raw sound resources, and the int
 * constants 0, 1 and 2 cover its three positions.
 */
package com.torravel.health.airhealth.view.behavior;

import com.torravel.health.R;
import com.torravel.health.base.view.behavior.INavigateView;
import com.torravel.health.user.model.UserModel;

import java.util.List;

public interface IShakePhoneView extends INavigateView{
    String KEY_SHAKE_CIRCLE_MODEL = "key_shake_circle_model";
    int REQUEST_CODE = 0;

    void rend(List<UserModel> data);
    int[] shakeVoice = new int[]{R.raw.shake_sound_male, R.raw.shake_match, R.raw.shake_nomatch};
    int FIRST_RY = 0;
    int SECOND_RY =1;
    int THREE =2;
    void shakePlay(int resIndex, int id);
    void toShake(int resIndex, int id);
}
