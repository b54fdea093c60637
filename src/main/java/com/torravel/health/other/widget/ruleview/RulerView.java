/*
 * Draws a horizontal scale of ticks centred on the current value and lets the user drag it. value
 * is kept in ruler units between startValue and endValue; unitWidth maps one whole unit to 60 dp,
 * split into smallPartitionCount minor steps. Dragging turns finger travel into units, snaps to
 * the nearest step, clamps, redraws and notifies the listener. onDraw places every tick relative
 * to value, so the scale moves under a fixed centre mark, and labels show value times multiple.
 */
package com.torravel.health.other.widget.ruleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler from startValue to endValue (each unit split into smallPartitionCount
 * steps); dragging moves it under the centre mark. The reported value is the ruler value; the
 * shown value is the ruler value times multiple.
 */
public class RulerView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startValue = 0;
    private float endValue = 200;
    private int smallPartitionCount = 10;
    private float multiple = 1;
    private float value = 0;
    private String unit = "";
    private int themeColor = 0xff0fbfef;
    private int valueColor = 0xff333333;
    /**
     * Pixels per whole ruler unit; minor ticks are unitWidth / smallPartitionCount apart.
     */
    private final float unitWidth;
    private float downX;
    private float downValue;
    private OnValueChangeListener valueChangeListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        unitWidth = 60 * density;
        linePaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void initView() {
        invalidate();
    }

    public void notifyView() {
        invalidate();
    }

    /**
     * The range setters neither redraw nor re-clamp value; initView or notifyView redraws.
     */
    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public void setSmallPartitionCount(int smallPartitionCount) {
        this.smallPartitionCount = Math.max(1, smallPartitionCount);
    }

    public void setMultiple(float multiple) {
        this.multiple = multiple;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        invalidate();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        invalidate();
    }

    /** The value as shown (ruler value times multiple). */
    public void setDefaultValue(float shownValue) {
        // Divides by multiple to get back to ruler units; for example, multiple 1000 and a shown
        // value of 5500 give 5.5.
        this.value = clamp(shownValue / multiple);
        invalidate();
    }

    /** The ruler value (what callers multiply themselves, e.g. thousands of steps). */
    public float getValue() {
        return value;
    }

    public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private float clamp(float v) {
        return Math.max(startValue, Math.min(endValue, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Each move is computed from the total travel since touch-down, so rounding does
                // not accumulate.
                downValue = value;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float step = 1f / smallPartitionCount;
                // The scale follows the finger, so dragging right lowers the value. For example,
                // with unitWidth 90 px and downValue 5, a finger 90 px to the left gives 6.0.
                float v = downValue - (event.getX() - downX) / unitWidth;
                // Snaps to the nearest minor step; with 10 steps per unit, 6.04 becomes 6.0.
                v = Math.round(v / step) * step;
                v = clamp(v);
                // Listeners hear only real changes, measured after clamping.
                if (v != value) {
                    value = v;
                    invalidate();
                    if (valueChangeListener != null) valueChangeListener.onValueChange(getValue());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float h = getHeight();
        float stepWidth = unitWidth / smallPartitionCount;
        // Number of minor steps over the range; 0..200 with 10 per unit gives 2000 steps, drawn as
        // 2001 ticks including the end.
        int steps = Math.round((endValue - startValue) * smallPartitionCount);
        linePaint.setColor(0xffcccccc);
        textPaint.setColor(0xff999999);
        for (int i = 0; i <= steps; i++) {
            float v = startValue + (float) i / smallPartitionCount;
            float x = cx + (v - value) * unitWidth;
            // Ticks more than one step outside the view are skipped.
            if (x < -stepWidth || x > getWidth() + stepWidth) continue;
            // Every smallPartitionCount-th tick falls on a whole unit and gets a longer line and a
            // label.
            boolean major = i % smallPartitionCount == 0;
            canvas.drawLine(x, 0, x, major ? h * 0.4f : h * 0.2f, linePaint);
            if (major) {
                canvas.drawText(String.valueOf(Math.round(v * multiple)), x, h * 0.6f, textPaint);
            }
        }
        linePaint.setColor(themeColor);
        canvas.drawLine(cx, 0, cx, h * 0.5f, linePaint);
        textPaint.setColor(valueColor);
        float shown = value * multiple;
        // Whole shown values print without decimals and others with one, so 6.0 prints as 6 and
        // 5.5 as 5.5.
        String text = (shown == Math.round(shown) ? String.valueOf(Math.round(shown)) : String.format("%.1f", shown)) + unit;
        canvas.drawText(text, cx, h * 0.9f, textPaint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
