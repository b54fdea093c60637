/*
 * Inflates a layout with a title text and a value text inside a framed container into this view,
 * binds those children, and offers setters for the two strings and for a colour pair. Every setter
 * uses the bound fields, so binding in the constructor must finish before any setter runs.
 */
package com.torravel.health.measure.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.other.ui.UIUtils;

public class BabyMeasureShowValueClass extends LinearLayout {
    @Bind(R.id.valueFly)
    LinearLayout valueFly;
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.valueTv)
    TextView valueTv;


    /**
     * The frame gets only a 1dp stroke with 5dp corners and no fill. fillColor is used only for
     * the title tab, and the title text takes strokeColor. Returns this so calls can be chained.
     */
    public BabyMeasureShowValueClass setColor(int fillColor, int strokeColor) {
        GradientDrawable valueFlyBg = new GradientDrawable();
        valueFlyBg.mutate();
        valueFlyBg.setStroke(UIUtils.dpToPx(1), strokeColor);
        valueFlyBg.setCornerRadius(UIUtils.dpToPx(5));
        valueFly.setBackground(valueFlyBg);

        GradientDrawable titleBg = new GradientDrawable();
        titleBg.mutate();
        titleBg.setColor(fillColor);
        // The radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the tab's top two corners are rounded.
        titleBg.setCornerRadii(
                new float[]{
                        UIUtils.dpToPx(5), UIUtils.dpToPx(5),
                        UIUtils.dpToPx(5), UIUtils.dpToPx(5),
                        0, 0, 0, 0});
        titleTv.setBackground(titleBg);
        titleTv.setTextColor(strokeColor);
        invalidate();
        return this;
    }

    public BabyMeasureShowValueClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated layout to this view, and the bind lookups then search
        // that inflated tree.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.baby_measure_value_show_linear_layout, this, true));

    }

    public void setTitleAndValue(String title, String value) {
        titleTv.setText(title);
        valueTv.setText(value);
        invalidate();
    }
}
