/*
 * Transforms pages by their offset from the centre. Pages more than one page away are hidden;
 * nearer pages scale down to at least 85% and fade to at least half opacity.
 */
package com.torravel.health.main.widget.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink a little and fade as they leave the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(0);
            return;
        }
        // Alpha maps scale 0.85..1 onto 0.5..1. At position 0.1, scale 0.9 gives alpha 0.5 +
        // (0.05/0.15)*0.5 ≈ 0.67.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = view.getHeight() * (1 - scale) / 2;
        float horzMargin = view.getWidth() * (1 - scale) / 2;
        view.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
