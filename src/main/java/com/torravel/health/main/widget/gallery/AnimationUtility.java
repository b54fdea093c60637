package com.torravel.health.main.widget.gallery;

import android.graphics.Rect;
import android.view.View;

import me.kareluo.intensify.image.IntensifyImageView;

/**
 * Where the full picture sits on screen, for the grow and shrink animations.
 */
public class AnimationUtility {

    /** The on-screen rect of a bitmap of the given size fitted into the view. */
    public static Rect initRect(View view, int bitmapWidth, int bitmapHeight) {
        return ImageRectUtil.computeImageRect(view, bitmapWidth, bitmapHeight);
    }

    /** The on-screen rect of the picture the view shows. */
    public static Rect getBitmapRectFromImageView(IntensifyImageView view) {
        return ImageRectUtil.getImageRect(view);
    }
}
