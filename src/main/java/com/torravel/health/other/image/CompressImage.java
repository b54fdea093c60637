/*
 * setValue and setCompressListener store their arguments and return the object for chaining.
 * launch then compresses synchronously and calls onStart, then onSuccess with the written file or
 * onError with the exception, each only when a listener is set. gear is 3 until setValue replaces
 * it.
 */
package com.torravel.health.other.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses one picture on the calling thread (call it off the main thread): scaled to at most
 * 1280px on the long side (gear 3: also JPEG quality lowered until under 200 KB), written to the
 * target path, which may be the source itself.
 */
public class CompressImage {

    private File source;
    private int gear = 3;
    private String targetPath;
    private OnCompressListener listener;

    public CompressImage setValue(File source, int gear, String targetPath) {
        this.source = source;
        this.gear = gear;
        this.targetPath = targetPath;
        return this;
    }

    public CompressImage setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        if (listener != null) listener.onStart();
        try {
            File out = compress();
            if (listener != null) listener.onSuccess(out);
        } catch (IOException | RuntimeException e) {
            if (listener != null) listener.onError(e);
        }
    }

    private File compress() throws IOException {
        String path = source.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + path);
        // A 3000x2000 picture tries 3000, then 1500, then 750 against 1280, so it decodes at
        // sample 4 to 750x500.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) throw new IOException("not an image: " + path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Only gear 3 lowers quality, from 90 down to 20 at most; other gears write a single
        // encode at 90.
        while (gear == 3 && bos.size() > 200 * 1024 && quality > 20) {
            bos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        bitmap.recycle();
        // With no target path, the source is overwritten; the decoded data is already in memory by
        // then.
        File out = new File(targetPath != null ? targetPath : path);
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bos.writeTo(fos);
        } finally {
            fos.close();
        }
        return out;
    }
}
