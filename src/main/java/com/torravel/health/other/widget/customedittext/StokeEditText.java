/*
 * Styles an EditText in one call: setDecoration draws a rounded outline, pads the field evenly,
 * puts optional icons at its left and right ends and sets the hint.
 */
package com.torravel.health.other.widget.customedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in a rounded outline, with an icon at its start, an arrow at its end and a hint.
 */
public class StokeEditText extends EditText {

    public StokeEditText(Context context) {
        this(context, null);
    }

    public StokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes scale with screen density. At density 2 the stroke is 2 px, the corner radius 10 px
     * and the padding 20 px on every side. The same padding also spaces each icon from the text. A
     * resource id of 0 leaves that side without an icon.
     */
    public void setDecoration(int strokeColor, int leftIconRes, int rightIconRes, String hint) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke((int) density, strokeColor);
        bg.setCornerRadius(5 * density);
        setBackground(bg);
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad, pad);
        setCompoundDrawablePadding(pad);
        Drawable left = leftIconRes != 0 ? getResources().getDrawable(leftIconRes) : null;
        Drawable right = rightIconRes != 0 ? getResources().getDrawable(rightIconRes) : null;
        setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        setHint(hint);
    }
}
