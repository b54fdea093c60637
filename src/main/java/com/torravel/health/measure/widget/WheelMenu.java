/*
 * Turns a fit-centred image through its image matrix by the angle held in rotation. Each drag
 * event adds the change of the finger's angle about the view centre. On lift or cancel, the angle
 * is rounded to the nearest division, the index is folded into 0..divCount-1 and the listener
 * hears only of a changed index. applyRotation is the one place the matrix is rebuilt.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 转盘选择: 一张分成 divCount 等份的转盘图片, 手指拖动旋转, 松手后停在最近的一份;
 * 正上方那一份为选中项
 */
public class WheelMenu extends ImageView {

    public interface WheelChangeListener {
        void onSelectionChange(int position);
    }

    private int divCount = 1;
    private float divAngle = 360f;
    private int selectedPosition;
    private float rotation;
    private double lastTouchAngle;
    private WheelChangeListener wheelChangeListener;

    public WheelMenu(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public WheelMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDivCount(int divCount) {
        // Counts below 1 become 1, which also keeps the modulo in setSelection from dividing by
        // zero.
        this.divCount = Math.max(1, divCount);
        this.divAngle = 360f / this.divCount;
        setSelection(selectedPosition % this.divCount);
    }

    public void setWheelImage(int resId) {
        setImageResource(resId);
        applyRotation();
    }

    public void setDefaultPosition(int position) {
        setSelection(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setWheelChangeListener(WheelChangeListener listener) {
        this.wheelChangeListener = listener;
    }

    private void setSelection(int position) {
        // The double modulo folds negative input in: -1 with 8 divisions gives ((-1 % 8) + 8) % 8
        // = 7.
        selectedPosition = ((position % divCount) + divCount) % divCount;
        rotation = -selectedPosition * divAngle;
        applyRotation();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyRotation();
    }

    private void applyRotation() {
        // With no image, or before layout, there is nothing to fit, so it returns; setWheelImage
        // and onSizeChanged call it again once both exist.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        float dw = getDrawable().getIntrinsicWidth();
        float dh = getDrawable().getIntrinsicHeight();
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        matrix.postRotate(rotation, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    private double touchAngle(float x, float y) {
        // With y growing downward, atan2 gives degrees from -180 to 180 that grow clockwise on
        // screen, the same sense as postRotate.
        return Math.toDegrees(Math.atan2(y - getHeight() / 2.0, x - getWidth() / 2.0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchAngle = touchAngle(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                double angle = touchAngle(event.getX(), event.getY());
                // Crossing the left side makes atan2 jump by 360, which shifts rotation by a whole
                // turn on top of the real change, so neither the picture nor, after the modulo,
                // the index changes.
                rotation += (float) (angle - lastTouchAngle);
                lastTouchAngle = angle;
                applyRotation();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nearest division: with 8 divisions (45 degrees), a rotation of -100 gives
                // round(2.22) = 2, so rotation snaps to -90.
                int position = Math.round(-rotation / divAngle);
                int old = selectedPosition;
                setSelection(position);
                if (wheelChangeListener != null && old != selectedPosition) {
                    wheelChangeListener.onSelectionChange(selectedPosition);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
