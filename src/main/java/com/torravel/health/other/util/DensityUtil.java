/*
 * Every method here delegates to UIUtils, so results match it exactly; for example dp(10) at
 * density 2.75 gives (int)(27.5 + 0.5) = 28.
 */
package com.torravel.health.other.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.torravel.health.other.ui.UIUtils;

/**
 * Unit conversions and screen size (same metrics as UIUtils), plus two small drawing helpers.
 */
public class DensityUtil {

    /**
     * Copied once when this class initialises, so these keep UIUtils's values from that moment and
     * do not follow later assignments to its public fields.
     */
    public static int screenWidth = UIUtils.screenWidth;
    public static int screenHeight = UIUtils.screenHeight;

    public static int dpToPx(int dp) {
        return UIUtils.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return UIUtils.dpToPx(dp);
    }

    /**
     * dp, dpToPx and dp2px are interchangeable names for one conversion; sp and spToPx likewise
     * use the scaled density.
     */
    public static int dp(int dp) {
        return UIUtils.dpToPx(dp);
    }

    public static int dp(float dp) {
        return UIUtils.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return UIUtils.dpToPx(dp);
    }

    public static int spToPx(int sp) {
        return UIUtils.spToPx(sp);
    }

    public static int spToPx(float sp) {
        return UIUtils.spToPx(sp);
    }

    public static int sp(int sp) {
        return UIUtils.spToPx(sp);
    }

    public static int sp(float sp) {
        return UIUtils.spToPx(sp);
    }

    /** Puts the drawable resource at the start of the text. */
    public static void setDrawable(TextView tv, int drawableRes) {
        UIUtils.setTextViewDrawableStart(tv, drawableRes);
    }

    public static void drawArc(Canvas canvas, Paint paint, float cx, float cy, int color, float radius, float startAngle, float sweepAngle) {
        UIUtils.drawAnnular(canvas, paint, cx, cy, color, radius, startAngle, sweepAngle);
    }
}
