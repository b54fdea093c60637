/*
 * Inflates a heart-styled popup layout and tints its text bubble, heart shape and one of its two
 * triangles with the given colour. It returns a full-width, wrap-height PopupWindow that is
 * focusable and set to be dismissed by outside touches. The window is only built here; the caller
 * must still show it at an anchor or location.
 */
package com.torravel.health.measure.nativeview.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.domain.other.drawable.GradientDrawableUtils;

public class PopupWindowUtils {

    public static PopupWindow initPopupWindow(Context context, int color, boolean left, String text) {
        PopupWindow popupWindow = new PopupWindow();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.heart_popupwindow, null);

        final TextView content = (TextView) contentView.findViewById(R.id.heart_content);
        final ImageView heart_shape = (ImageView) contentView.findViewById(R.id.heart_shape);
        final ImageView triangle_shape1 = (ImageView) contentView.findViewById(R.id.triangle_shape1);
        final ImageView triangle_shape2 = (ImageView) contentView.findViewById(R.id.triangle_shape2);
        content.setTextColor(Color.WHITE);
        content.setAlpha(0.9f);
        content.setBackground(GradientDrawableUtils.getDrawable(color, 15f));
        // left chooses which triangle is shown: true tints triangle_shape1 and hides
        // triangle_shape2 with GONE so it takes no space, and false does the reverse.
        if (left) {
            triangle_shape1.setImageResource(R.drawable.triangle_shape);
            triangle_shape1.setColorFilter(color);
            triangle_shape1.setAlpha(0.9f);
            triangle_shape2.setVisibility(View.GONE);
        } else {
            triangle_shape2.setImageResource(R.drawable.triangle_shape);
            triangle_shape2.setColorFilter(color);
            triangle_shape2.setAlpha(0.9f);
            triangle_shape1.setVisibility(View.GONE);
        }
        content.setText(text);
        // Adds no fixed extra spacing but multiplies each line's height by 1.3.
        content.setLineSpacing(0, 1.3f);
        heart_shape.setBackground(GradientDrawableUtils.getDrawable(color, 80f));
        heart_shape.setAlpha(0.9f);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A non-null background drawable is set because, on older Android versions, outside
        // touches only dismiss a PopupWindow that has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return popupWindow;
    }
 }
