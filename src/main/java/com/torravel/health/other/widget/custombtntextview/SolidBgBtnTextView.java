package com.torravel.health.other.widget.custombtntextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button-like TextView with a rounded background: either filled with a colour or outlined.
 */
public class SolidBgBtnTextView extends TextView {

    public SolidBgBtnTextView(Context context) {
        this(context, null);
    }

    public SolidBgBtnTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolidBgBtnTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /** Filled with solidColor, text in textColor, corners of radius px. */
    public void setSolidColorTextColor(int solidColor, int textColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
        setTextColor(textColor);
    }

    /** Outlined (1px) in strokeColor on no fill, text in textColor, corners of radius px. */
    public void setStrokeColorTextColor(int strokeColor, int textColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x00000000);
        drawable.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), strokeColor);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
        setTextColor(textColor);
    }
}
