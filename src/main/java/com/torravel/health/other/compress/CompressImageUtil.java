/*
 * Each compress call starts a new thread that runs doCompress, then posts success or failure
 * through a Handler on the main looper, so listener methods run on the UI thread. doCompress
 * decodes the bounds first to choose a power-of-two sample and decodes at that size. It then
 * re-encodes as JPEG from quality 90 down in steps of 10, and writes to a new cache file or over
 * the source.
 */
package com.torravel.health.other.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture on a background thread to the config's limits: scaled so its longest side
 * is at most maxPixel, then JPEG quality lowered until it fits maxSize. The result goes to the
 * cache folder (or replaces the original when it is not to be kept).
 */
public class CompressImageUtil {

    private final Context context;
    private final CompressConfig config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CompressImageUtil(Context context, CompressConfig config) {
        this.context = context;
        this.config = config;
    }

    public void compress(final String imagePath, final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String out = doCompress(imagePath);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is called without a null check, so compress needs a
                            // non-null one.
                            listener.onCompressSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure reports the input path and the exception's message,
                            // which can be null.
                            listener.onCompressFailed(imagePath, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String doCompress(String path) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A bounds-only decode fills no pixels; a size of 0 or less means the file did not decode
        // as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + path);
        // Doubling the sample: a 4000x3000 photo with maxPixel 1200 tries 4000, then 2000, then
        // 1000, so it decodes at sample 4 to about 1000x750.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > config.getMaxPixel()) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("not an image: " + path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality steps go 90, 80 and so on, down to 10 at most; if the bytes still exceed maxSize
        // at 10, they are written anyway.
        while (bos.size() > config.getMaxSize() && quality > 10) {
            bos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        bitmap.recycle();
        File out = config.isReserveRaw()
                ? new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg")
                : new File(path);
        // All bytes are in memory before the output opens, so the source path can be overwritten;
        // the result is JPEG whatever the source format.
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bos.writeTo(fos);
        } finally {
            fos.close();
        }
        return out.getPath();
    }

    public interface CompressListener {
        void onCompressSuccess(String imgPath);

        void onCompressFailed(String imgPath, String msg);
    }
}
