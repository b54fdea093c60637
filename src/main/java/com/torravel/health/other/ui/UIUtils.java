package com.torravel.health.other.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.presentation.ThemeColorPresenter;

/**
 * Screen metrics and unit conversions read from the system display, plus small drawing helpers.
 */
public class UIUtils {

    /** Display density (px per dp). */
    public static float scale;
    public static float fontScale;
    public static int screenWidth;
    public static int screenHeight;

    static {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        scale = dm.density;
        fontScale = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(int sp) {
        return (int) (sp * fontScale + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) (sp * fontScale + 0.5f);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /** sp to px (the name the older screens use). */
    public static int sp2dp(float sp) {
        return spToPx(sp);
    }

    public static int sp2px(float sp) {
        return spToPx(sp);
    }

    public static float pxToDp(float px) {
        return px / scale;
    }

    /** The measure page's background picture for a theme colour; sky blue when the colour is not a preset. */
    public static int getMeasureBg(int themeColor) {
        if (themeColor == ThemeColorPresenter.COLOR_VALUE_OCEAN_BLUE) return ThemeColorPresenter.MEASURE_BG_RES_ID_OCEAN_BLUE;
        if (themeColor == ThemeColorPresenter.COLOR_VALUE_CHARMING_RED) return ThemeColorPresenter.MEASURE_BG_RES_ID_CHARMING_RED;
        if (themeColor == ThemeColorPresenter.COLOR_VALUE_VITAL_ORANGE) return ThemeColorPresenter.MEASURE_BG_RES_ID_VITAL_ORANGE;
        if (themeColor == ThemeColorPresenter.COLOR_VALUE_EMERALD_GREEN) return ThemeColorPresenter.MEASURE_BG_RES_ID_EMERALD_GREEN;
        if (themeColor == ThemeColorPresenter.COLOR_VALUE_VIOLET_PURPLE) return ThemeColorPresenter.MEASURE_BG_RES_ID_VIOLET_PURPLE;
        return ThemeColorPresenter.MEASURE_BG_RES_ID_SKY_BLUE;
    }

    /** Puts the drawable resource at the start of the text, sized to its intrinsic bounds. */
    public static void setTextViewDrawableStart(TextView tv, int drawableRes) {
        Drawable drawable = tv.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    public static void toastAndLog(Context context, String msg) {
        ToastMaker.show(context, msg);
        LogUtils.log("UIUtils", msg);
    }

    /** True when the two points are no further apart than distance. */
    public static boolean closeEnough(float x1, float y1, float x2, float y2, float distance) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return dx * dx + dy * dy <= distance * distance;
    }

    /** Draws an arc of the circle around (cx, cy) with the paint's current style and stroke width. */
    public static void drawAnnular(Canvas canvas, Paint paint, float cx, float cy, int color, float radius, float startAngle, float sweepAngle) {
        paint.setColor(color);
        RectF rectF = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }
}
