/*
 * Turns text into a QR code bitmap. zxing's QRCodeWriter builds a bit matrix of the requested
 * size; each set module becomes a black pixel and each clear one a white pixel.
 */
package com.torravel.health.airhealth.widget.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Draws QR codes (black on white) with zxing.
 */
public final class EncodingHandler {
    private EncodingHandler() {
    }

    /** A size x size bitmap of the QR code of the text (UTF-8). */
    public static Bitmap createQRCode(String text, int size) throws WriterException {
        // UTF-8 lets non-ASCII text be encoded. MARGIN 1 keeps a quiet zone one module wide
        // instead of zxing's wider default.
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // Throws WriterException when the text cannot be encoded, e.g. when it is too long for a
        // QR code.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major order: pixel (x, y) sits at y * width + x, the layout setPixels reads with
        // stride width.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
