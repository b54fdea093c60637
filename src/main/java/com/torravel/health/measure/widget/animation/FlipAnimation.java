/*
 * Rotates a view about the vertical axis through a given pivot over 800 ms, pushing it back in
 * depth toward mid-turn. The Camera made in initialize is used by every applyTransformation call,
 * and any listener gets each interpolated time.
 */
package com.torravel.health.measure.widget.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final boolean reverse;
    private Camera camera;
    private FlipListener listener;


    public interface FlipListener {
        void onProgress(float progress);
    }

    public FlipAnimation(float centerX, float centerY, boolean reverse) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        setDuration(800);
    }

    @Override // android.view.animation.Animation
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override // android.view.animation.Animation
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        FlipListener flipListener = listener;
        if (flipListener != null) {
            flipListener.onProgress(interpolatedTime);
        }
        // fromAngle is 0 when reversed, else 360; toAngle is 180 either way.
        float fromAngle = reverse ? 0.0f : (!reverse) ? 360f : 0.0f;
        float toAngle = reverse ? 180f : (!reverse) ? 180f : 0.0f;
        float angle = fromAngle + ((toAngle - fromAngle) * interpolatedTime);
        // past the halfway point the back face is shown, so turn it by half a revolution
        boolean pastHalf = interpolatedTime > 0.5f;
        if (pastHalf) {
            // Forward at t=0.75: 360-135=225, then 45 here.
            angle -= 180f;
        }
        // Depth climbs linearly from 0 at both ends to 155 at t=0.5.
        float depth = 310f * (0.5f - Math.abs(interpolatedTime - 0.5f));
        Matrix matrix = transformation.getMatrix();
        // save/restore stops translate and rotate building up across frames.
        camera.save();
        camera.translate(0.0f, 0.0f, depth);
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting the pivot to the origin and back turns the view about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
