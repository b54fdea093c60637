/*
 * Computes the screen rectangle a bitmap occupies when it is scaled to fit inside a view's padded
 * area and centered. It starts from the view's visible screen bounds.
 */
package com.torravel.health.main.widget.gallery;

import android.graphics.Rect;
import android.view.View;

import me.kareluo.intensify.image.IntensifyImageView;

public class ImageRectUtil {
    public static Rect getImageRect(IntensifyImageView imageView) {
        return computeImageRect(imageView, imageView.getImageWidth(), imageView.getImageHeight());
    }

    public static Rect computeImageRect(View imageView, int bWidth, int bHeight) {
        //图片当前显示的位置和大小
        final Rect drawRect = new Rect();
        //仍旧可见的那部分位置、大小
        boolean partVisible = imageView.getGlobalVisibleRect(drawRect);
        // A view with no visible part falls back to its full screen bounds from
        // getLocationOnScreen.
        if (!partVisible) {
            //没有在屏幕中
            int[] screenPos = new int[2];
            imageView.getLocationOnScreen(screenPos);
            drawRect.left = screenPos[0];
            drawRect.top = screenPos[1];
            drawRect.right = drawRect.left + imageView.getWidth();
            drawRect.bottom = drawRect.top + imageView.getHeight();
        }

        int vWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();

        float scale;
        // Uses the smaller ratio so the whole bitmap fits: a 400x300 view with a 200x200 bitmap
        // compares 2.0 with 1.5, takes 1.5, scales to 300x300 and insets 50 on the left and right.
        if (vWidth / (float) bWidth > vHeight / (float) bHeight) {
            scale = vHeight / (float) bHeight;
        } else {
            scale = vWidth / (float) bWidth;
        }
        int left = (vWidth - (int) (scale * bWidth)) / 2;
        int top = (vHeight - (int) (bHeight * scale)) / 2;

        // The insets apply to drawRect, so when the view is clipped on screen they are measured
        // from the visible part rather than from the full view.
        drawRect.set(drawRect.left + imageView.getPaddingLeft() + left, drawRect.top + imageView.getPaddingTop() + top,
                drawRect.right - imageView.getPaddingRight() - left, drawRect.bottom - imageView.getPaddingBottom() - top);
        return drawRect;
    }
}
