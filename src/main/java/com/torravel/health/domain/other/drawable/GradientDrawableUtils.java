/*
 * Builds GradientDrawable backgrounds in code: each factory creates a new drawable, sets a fill
 * colour and/or a stroke, and rounds the corners with one radius or per-corner radii. Radii and
 * stroke widths are in pixels. The getDrawable overloads are told apart only by argument types.
 * For example, (int, float, float) and (int, float, int) are different overloads, so
 * getDrawable(color, 10f, 5) rounds all four corners by 10 instead of the top by 10 and the bottom
 * by 5.
 */
package com.torravel.health.domain.other.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * 绘制Drawable
 */
public class GradientDrawableUtils {

    /**
     * 画一个圆角x
     * @param color
     * @return
     */
    public static GradientDrawable getDrawable(int color){
        // Fill and the 1 px stroke share the same colour, so the outline blends into the fill, and
        // 80 px is applied to all four corners.
        GradientDrawable bgdGradientDrawable = new GradientDrawable();
        bgdGradientDrawable.setColor(color);
        int storkeWidth = 1;
        int storkeColor = color;
        int corners = 80;
        bgdGradientDrawable.setStroke(storkeWidth, storkeColor);
        bgdGradientDrawable.setCornerRadius(corners);
        return bgdGradientDrawable;
    }

    /**
     * 画一个圆角x
     * @param color
     * @param cornerRadius
     * @return
     */
    public static GradientDrawable getDrawable(int color, float cornerRadius){
        // Like the one-argument form, but with no stroke and with the caller's radius on all four
        // corners.
        GradientDrawable bgdGradientDrawable = new GradientDrawable();
        bgdGradientDrawable.setColor(color);
        bgdGradientDrawable.setCornerRadius(cornerRadius);
        return bgdGradientDrawable;
    }

    /**
     * 画一个圆角
     * @param color
     * @param topCornerRadius
     * @param bottomCornerRadius
     * @return
     */

    public static GradientDrawable getDrawable(int color, float topCornerRadius, float bottomCornerRadius){
        GradientDrawable bgdGradientDrawable = new GradientDrawable();
        bgdGradientDrawable.setColor(color);
        // setCornerRadii takes x,y pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left), so the first two pairs round the top. For example, (color,
        // 20, 0) rounds only the top corners.
        bgdGradientDrawable.setCornerRadii(new float[]{
                topCornerRadius,topCornerRadius,
                topCornerRadius,topCornerRadius,
                bottomCornerRadius,bottomCornerRadius,
                bottomCornerRadius,bottomCornerRadius});
        return bgdGradientDrawable;
    }
    /**
     * 画一个圆角，bottomColor 不使用
     * @param color
     * @param topCornerRadius
     * @param bottomColor
     * @return
     */

    public static GradientDrawable getDrawable(int color, float topCornerRadius, int bottomColor){
        GradientDrawable bgdGradientDrawable = new GradientDrawable();
        bgdGradientDrawable.setColor(color);
        // topCornerRadius is applied to every corner, not just the top ones.
        float cornerRadius = topCornerRadius;
        bgdGradientDrawable.setCornerRadius(cornerRadius);
        return bgdGradientDrawable;
    }

    /**
     * 画一个线框
     * @param cornerRadius
     * @param borderRadius
     * @return
     */

    public static GradientDrawable getDrawable(float cornerRadius,int borderColor,int borderRadius){
        // No fill colour is set, so only the outline is drawn; the int named borderRadius is
        // passed as the stroke width in pixels.
        GradientDrawable bgdGradientDrawable = new GradientDrawable();
        bgdGradientDrawable.setStroke(borderRadius, borderColor);
        bgdGradientDrawable.setCornerRadius(cornerRadius);
        return bgdGradientDrawable;
    }

    /**
     * 画一个指定颜色的线框
     * @param cornerRadius
     * @param fillColor
     * @return
     */

    public static GradientDrawable getDrawable(float cornerRadius,int fillColor,int borderColor,int borderRadius){
        // Same as the outline overload plus a solid fill under the stroke.
        GradientDrawable bgdGradientDrawable = new GradientDrawable();
        bgdGradientDrawable.setColor(fillColor);
        bgdGradientDrawable.setStroke(borderRadius, borderColor);
        bgdGradientDrawable.setCornerRadius(cornerRadius);
        return bgdGradientDrawable;
    }


    /**
     * 画一个自定义圆角x
     * @param color
     * @return
     */
    public static GradientDrawable getShapeDrawable(int color, float leftTop, float rightTop, float leftBottom, float rightBottom){
        GradientDrawable bgdGradientDrawable = new GradientDrawable();
        bgdGradientDrawable.setColor(color);
        float cornersLeftTop = leftTop;
        float cornersRightTop = rightTop;
        float cornersLeftBottom = leftBottom;
        float cornersRightBottom = rightBottom;

        // The array runs clockwise from top-left, so rightBottom comes before leftBottom; equal x
        // and y radii give circular arcs.
        bgdGradientDrawable.setCornerRadii(new float[]{
                cornersLeftTop,cornersLeftTop,
                cornersRightTop,cornersRightTop,
                cornersRightBottom,cornersRightBottom,
                cornersLeftBottom,cornersLeftBottom});
        return bgdGradientDrawable;
    }
}
