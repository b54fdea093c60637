/*
 * Lets zxing decode codes from an Android Bitmap. The constructor reads every pixel once and
 * stores one grey value per pixel. getRow and getMatrix serve slices of that array.
 */
package com.torravel.health.airhealth.widget.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance of an Android bitmap, for zxing's readers: one byte per pixel, (R + 2G + B) / 4.
 */
public class RGBLuminanceSource extends LuminanceSource {
    private final byte[] luminances;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        // Alpha is dropped. For example, pure green (0, 255, 0) gives 510 / 4 = 127, and white
        // gives 1020 / 4 = 255.
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            // The cast keeps the low 8 bits, so 255 is stored as -1; zxing readers mask each byte
            // with 0xff.
            luminances[i] = (byte) ((r + 2 * g + b) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // A missing or too-short row buffer is replaced. A longer one is reused, and only its
        // first width bytes are written.
        if (row == null || row.length < width) row = new byte[width];
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the stored array itself: width * height bytes in row order.
        return luminances;
    }
}
