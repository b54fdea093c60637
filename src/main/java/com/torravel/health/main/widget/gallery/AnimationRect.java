/*
 * Captures a thumbnail's on-screen geometry so a full-size picture can animate out of it and back,
 * and carries that geometry between components as a Parcelable. buildFromImageView measures the
 * view and its mapped drawable, and the getClip methods turn the gaps between the two rects into
 * clamped fractions.
 */
package com.torravel.health.main.widget.gallery;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/**
 * Where a thumbnail sat on screen: the visible view rect and the rect its whole (scaled) bitmap
 * covered, so the full picture can grow out of it and shrink back. The clip fractions say how
 * much of each side of the bitmap the thumbnail hid.
 */
public class AnimationRect implements Parcelable {

    /** The thumbnail view's rect on screen. */
    public Rect imageViewEntireRect = new Rect();
    /** The rect the thumbnail's whole bitmap covered on screen. */
    public Rect scaledBitmapRect = new Rect();
    /**
     * Taken from the view's configuration; anything other than landscape counts as portrait.
     */
    public boolean isScreenPortrait = true;

    public static AnimationRect buildFromImageView(ImageView imageView) {
        AnimationRect rect = new AnimationRect();
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        // getLocationOnScreen gives screen coordinates, so this rect is not relative to the
        // parent.
        rect.imageViewEntireRect.set(location[0], location[1],
                location[0] + imageView.getWidth(), location[1] + imageView.getHeight());
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF bitmap = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Maps the drawable's intrinsic bounds through a copy of the image matrix, then shifts
            // them by the view's location and padding. For example, a 200x100 drawable
            // center-cropped into a 100x100 view with no padding maps to x -50..150, so the bitmap
            // rect starts 50px left of the view.
            Matrix matrix = new Matrix(imageView.getImageMatrix());
            matrix.mapRect(bitmap);
            rect.scaledBitmapRect.set(
                    Math.round(location[0] + imageView.getPaddingLeft() + bitmap.left),
                    Math.round(location[1] + imageView.getPaddingTop() + bitmap.top),
                    Math.round(location[0] + imageView.getPaddingLeft() + bitmap.right),
                    Math.round(location[1] + imageView.getPaddingTop() + bitmap.bottom));
        } else {
            // Without a drawable of positive size, the bitmap rect falls back to the view rect, so
            // every clip fraction comes out 0.
            rect.scaledBitmapRect.set(rect.imageViewEntireRect);
        }
        rect.isScreenPortrait = imageView.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        return rect;
    }

    private static float fraction(float hidden, float size) {
        // Clamped to 0..1, and a zero or negative size gives 0 instead of dividing by zero. In the
        // 200px example, getClipLeft is 50/200 = 0.25, meaning a quarter of the bitmap is hidden
        // on the left.
        return size <= 0 ? 0 : Math.max(0, Math.min(1, hidden / size));
    }

    public static float getClipLeft(AnimationRect rect, Rect finalBounds) {
        return fraction(rect.imageViewEntireRect.left - rect.scaledBitmapRect.left, rect.scaledBitmapRect.width());
    }

    public static float getClipTop(AnimationRect rect, Rect finalBounds) {
        return fraction(rect.imageViewEntireRect.top - rect.scaledBitmapRect.top, rect.scaledBitmapRect.height());
    }

    public static float getClipRight(AnimationRect rect, Rect finalBounds) {
        return fraction(rect.scaledBitmapRect.right - rect.imageViewEntireRect.right, rect.scaledBitmapRect.width());
    }

    public static float getClipBottom(AnimationRect rect, Rect finalBounds) {
        return fraction(rect.scaledBitmapRect.bottom - rect.imageViewEntireRect.bottom, rect.scaledBitmapRect.height());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read in this same order: view rect, bitmap rect, then the portrait
        // flag as one byte.
        dest.writeParcelable(imageViewEntireRect, flags);
        dest.writeParcelable(scaledBitmapRect, flags);
        dest.writeByte((byte) (isScreenPortrait ? 1 : 0));
    }

    public static final Creator<AnimationRect> CREATOR = new Creator<AnimationRect>() {
        @Override
        public AnimationRect createFromParcel(Parcel in) {
            AnimationRect rect = new AnimationRect();
            rect.imageViewEntireRect = in.readParcelable(Rect.class.getClassLoader());
            rect.scaledBitmapRect = in.readParcelable(Rect.class.getClassLoader());
            rect.isScreenPortrait = in.readByte() != 0;
            return rect;
        }

        @Override
        public AnimationRect[] newArray(int size) {
            return new AnimationRect[size];
        }
    };
}
