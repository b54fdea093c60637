package com.torravel.health.airhealth.widget.zxing.decoding;

import android.graphics.Bitmap;

/**
 * The luminance of an Android bitmap, for zxing's readers.
 */
public class RGBLuminanceSource extends com.google.zxing.RGBLuminanceSource {

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight(), pixelsOf(bitmap));
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
