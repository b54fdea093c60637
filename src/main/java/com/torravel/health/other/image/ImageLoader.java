/*
 * Static forwarding layer: each method ends in one ImageUtils call and returns any result
 * unchanged, so the behaviour lives there. tintBitmap, tint, colorize and recolorBitmap all
 * recolour pixels through replaceColorPix, while colorFilterBitmap uses the colour-filter tint.
 * The four resource-based colour methods decode a drawable and recolour it the same way. This
 * class shares its simple name with the universal-image-loader singleton that ImageUtils imports,
 * so the import decides which one a caller reaches.
 */
package com.torravel.health.other.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading and bitmap tinting under the names the newer screens use; the work is done by
 * ImageUtils (universal-image-loader).
 */
public class ImageLoader {

    public static void load(String url, ImageView imageView, int defaultRes) {
        ImageUtils.displayImage(url, imageView, defaultRes);
    }

    /**
     * Passes no placeholder options, so the loader's configured defaults apply.
     */
    public static void load(String url, ImageView imageView) {
        ImageUtils.displayImage(url, imageView);
    }

    /** Fetches the image into the caches without showing it. */
    public static void load(String url) {
        ImageUtils.downloadImage(url);
    }

    public static void preload(String url) {
        // Same call as load(String); null and empty URLs are skipped there.
        ImageUtils.downloadImage(url);
    }

    /** The drawable resource, every visible pixel in the colour. */
    public static Bitmap load(Context context, int drawableRes, int color) {
        return ImageUtils.replaceColorPix(context, drawableRes, color);
    }

    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        ImageUtils.displayImage(url, imageView, defaultRes);
    }

    public static void displayLocalImage(String localPath, ImageView imageView) {
        ImageUtils.loadLocalImage(localPath, imageView);
    }

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        ImageUtils.displayImage(url, imageView, defaultRes);
    }

    public static void loadImage(String url, ImageLoadingListener listener) {
        // Passes the listener on unchanged; unlike the one-argument download, there is no
        // empty-URL check.
        ImageUtils.downloadImage(url, listener);
    }

    public static Bitmap tintBitmap(int color, Bitmap bitmap) {
        return ImageUtils.replaceColorPix(color, bitmap);
    }

    /**
     * Same pixel recolour as the colour-first overload, only with the arguments swapped.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        return ImageUtils.replaceColorPix(color, bitmap);
    }

    public static Bitmap tint(Bitmap bitmap, int color) {
        return ImageUtils.replaceColorPix(color, bitmap);
    }

    public static Bitmap colorize(int color, Bitmap bitmap) {
        return ImageUtils.replaceColorPix(color, bitmap);
    }

    public static Bitmap colorFilterBitmap(int color, Bitmap bitmap) {
        // Unlike the tint names around it, this uses the PorterDuff colour filter, so the colour's
        // own alpha also weighs in.
        return ImageUtils.tintBitmap(color, bitmap);
    }

    /** Recolours all but the white pixels. */
    public static Bitmap tintBackground(Bitmap bitmap, int color) {
        return ImageUtils.replaceColorPixExceptWhite(bitmap, color);
    }

    public static Bitmap recolorBitmap(Bitmap bitmap, int color) {
        return ImageUtils.replaceColorPix(color, bitmap);
    }

    public static Bitmap replaceColor(Bitmap bitmap, int fromColor, int toColor) {
        return ImageUtils.replaceColor(bitmap, fromColor, toColor);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return ImageUtils.scaleBitmap(bitmap, scale);
    }

    public static Bitmap loadTintedBitmap(Context context, int drawableRes, int color) {
        return ImageUtils.replaceColorPix(context, drawableRes, color);
    }

    public static Bitmap getColoredBitmap(Context context, int drawableRes, int color) {
        return ImageUtils.replaceColorPix(context, drawableRes, color);
    }

    public static Bitmap loadResource(Context context, int drawableRes, int color) {
        // Decodes the resource itself, but the result matches replaceColorPix(context,
        // drawableRes, color).
        return ImageUtils.replaceColorPix(color, BitmapFactory.decodeResource(context.getResources(), drawableRes));
    }
}
