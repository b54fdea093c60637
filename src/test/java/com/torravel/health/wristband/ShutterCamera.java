package com.torravel.health.wristband;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The phone's camera as Robolectric gives it, counting the pictures taken; a busy one fails to open. */
@Implements(Camera.class)
public class ShutterCamera extends ShadowCamera {

    static int pictures;
    static boolean busy;

    @Implementation
    protected static Camera open(int cameraId) {
        if (busy) throw new RuntimeException("Fail to connect to camera service");
        return ShadowCamera.open(cameraId);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        pictures++;
        super.takePicture(shutter, raw, jpeg);
    }
}
