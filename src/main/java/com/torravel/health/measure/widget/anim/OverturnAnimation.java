/*
 * A full 3D turn about the vertical axis. Each frame maps the interpolated time to 0..360 degrees
 * and has a Camera rotate about y. It then shifts the resulting matrix so the pivot is the given
 * centre.
 */
package com.torravel.health.measure.widget.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻转动画: 绕经过 (centerX, centerY) 的竖直轴转一整圈
 */
public class OverturnAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final boolean clockwise;
    private Camera camera;

    /**
     * @param clockwise true turns 0 to 360 degrees, false 360 to 0
     */
    public OverturnAnimation(float centerX, float centerY, boolean clockwise) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.clockwise = clockwise;
        setDuration(800);
    }

    public OverturnAnimation(int centerX, int centerY, boolean clockwise) {
        this((float) centerX, (float) centerY, clockwise);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At interpolated time 0.25 this is 90 degrees (edge-on) when clockwise is true, and 270
        // when it is false.
        float degrees = clockwise ? 360 * interpolatedTime : 360 * (1 - interpolatedTime);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the camera's rotation, and back after it, puts
        // the axis through (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
