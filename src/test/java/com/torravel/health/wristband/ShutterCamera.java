package com.torravel.health.wristband;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The phone's camera as Robolectric gives it, counting the pictures taken. */
@Implements(Camera.class)
public class ShutterCamera extends ShadowCamera {

    static int pictures;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        pictures++;
        super.takePicture(shutter, raw, jpeg);
    }
}
