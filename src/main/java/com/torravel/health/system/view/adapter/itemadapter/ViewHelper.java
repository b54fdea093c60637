/*
 * Resets a view's alpha, scale, translation and rotation to their defaults and centres its pivot,
 * using ViewCompat for each property.
 */
package com.torravel.health.system.view.adapter.itemadapter;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewHelper {

    /**
     * 将视图的变换属性恢复为默认值
     */
    public static void clear(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // The pivot is centred from the measured size. Integer division rounds down, so a view 101
        // px tall gets pivot 50.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        // Clears the interpolator and the start delay on the view's animator, so a later animation
        // starts without them.
        ViewCompat.animate(view).setInterpolator(null).setStartDelay(0);
    }
}
