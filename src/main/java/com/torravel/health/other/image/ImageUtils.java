/*
 * Two groups of static helpers. The display and download methods hand URLs to the
 * universal-image-loader singleton, which has to be configured before any of them runs; the ones
 * given a default resource build fresh options around that placeholder. The recolouring methods
 * copy the source's pixels into an int array of ARGB values, change those that match their rule,
 * and build a new ARGB_8888 bitmap from the array. The source is therefore never modified, and a
 * null source gives null. tintBitmap instead draws the source through a PorterDuff colour filter.
 */
package com.torravel.health.other.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Image loading (universal-image-loader, set up by BaseApplication) and bitmap recolouring.
 */
public class ImageUtils {

    /** Names the files that downloaded images are cached under. */
    public static final FileNameGenerator FILE_NAME_GENERATOR = new Md5FileNameGenerator();

    /**
     * Built anew on each call; one resource serves as the loading, empty-URL and failure image,
     * and results go to both memory and disk caches.
     */
    private static DisplayImageOptions optionsWithDefault(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static void displayImage(String url, ImageView imageView) {
        // Without options, the loader falls back to its configured default display options.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Shows defaultRes while loading, and when the url is empty or fails. */
    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        ImageLoader.getInstance().displayImage(url, imageView, optionsWithDefault(defaultRes));
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadLocalImage(String localPath, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + localPath, imageView);
    }

    /** Loads the image into the caches (memory and disk) without showing it. */
    public static void downloadImage(String url) {
        if (url == null || url.length() == 0) return;
        ImageLoader.getInstance().loadImage(url, null);
    }

    public static void downloadImage(String url, ImageLoadingListener listener) {
        // This overload forwards without the empty-URL check of the one above.
        ImageLoader.getInstance().loadImage(url, listener);
    }

    /** True when the file exists and decodes as an image. */
    public static boolean isThisBitmapCanRead(String localPath) {
        if (localPath == null || !new File(localPath).exists()) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the bounds are decoded, so no pixel memory is used; a failed decode leaves no
        // positive size.
        BitmapFactory.decodeFile(localPath, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** Decodes the file scaled down to about the given size. */
    public static Bitmap decoderImage(String localPath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        int sample = 1;
        // Picks the largest power-of-two sample that keeps both sides at least the requested size:
        // 4000x3000 asked for 1000x1000 stops at 2, because 4 would give 750 high, so it decodes
        // at 2000x1500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The decode returns null when the file cannot be read as an image.
        return BitmapFactory.decodeFile(localPath, options);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtered scaling through a matrix: scale 0.5 turns 200x100 into 100x50.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Every visible pixel takes the colour; the alpha of each pixel is kept. */
    public static Bitmap replaceColorPix(int color, Bitmap src) {
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // The colour's alpha byte is dropped here, so a half-transparent colour recolours the same
        // as an opaque one.
        int rgb = color & 0x00ffffff;
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift makes alpha read 0..255, and fully transparent pixels are left as
            // they were: 0x80FF0000 with colour 0xFF00FF00 becomes 0x8000FF00.
            int alpha = pixels[i] >>> 24;
            if (alpha != 0) {
                pixels[i] = (alpha << 24) | rgb;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** replaceColorPix with the bitmap first. */
    public static Bitmap replaceColorPix2(Bitmap src, int color) {
        return replaceColorPix(color, src);
    }

    public static Bitmap replaceColorPix(Context context, int drawableRes, int color) {
        return replaceColorPix(color, BitmapFactory.decodeResource(context.getResources(), drawableRes));
    }

    /** Like replaceColorPix, but white pixels stay white. */
    public static Bitmap replaceColorPixExceptWhite(Bitmap src, int color) {
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int rgb = color & 0x00ffffff;
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            // Only an RGB of exactly 0xFFFFFF is kept, whatever its alpha; near-white such as
            // 0xFEFEFE takes the colour.
            if (alpha != 0 && (pixels[i] & 0x00ffffff) != 0x00ffffff) {
                pixels[i] = (alpha << 24) | rgb;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Pixels of exactly fromColor (ignoring alpha) become toColor, keeping their alpha. */
    public static Bitmap replaceColor(Bitmap src, int fromColor, int toColor) {
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int from = fromColor & 0x00ffffff;
        int to = toColor & 0x00ffffff;
        for (int i = 0; i < pixels.length; i++) {
            // Transparent pixels are matched too, since only RGB is compared: from 0xFF0000 to
            // 0x0000FF turns 0x40FF0000 into 0x400000FF.
            if ((pixels[i] & 0x00ffffff) == from) {
                pixels[i] = (pixels[i] & 0xff000000) | to;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Draws the bitmap through a colour filter of the given colour. */
    public static Bitmap tintBitmap(int color, Bitmap src) {
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        // SRC_IN puts the colour's RGB wherever the bitmap has alpha; the output alpha is the
        // bitmap's alpha times the colour's.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    public static Bitmap createTintedBitmap(Context context, int drawableRes, int color) {
        // decodeResource returns null for a resource it cannot decode, and tintBitmap then returns
        // null.
        return tintBitmap(color, BitmapFactory.decodeResource(context.getResources(), drawableRes));
    }
}
