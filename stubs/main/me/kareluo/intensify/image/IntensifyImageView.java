// Stand-in for Intensify-Image's me.kareluo.intensify.image.IntensifyImageView (no registry serves the library).
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture file fitted and centred in the view (decoded scaled down to at most 2048px);
 * taps and long presses go to the listeners.
 */
public class IntensifyImageView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    private int imageWidth;
    private int imageHeight;
    private IntensifyImage.OnSingleTapListener onSingleTapListener;
    private IntensifyImage.OnLongPressListener onLongPressListener;

    public IntensifyImageView(Context context) {
        this(context, null);
    }

    public IntensifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapListener != null) onSingleTapListener.onSingleTap(inside(e));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongPressListener != null) onLongPressListener.onLongPress(inside(e));
            }
        });
    }

    /** Shows the picture file at path (a "file://" prefix is allowed). */
    public void setImage(String path) {
        if (path != null && path.startsWith("file://")) path = path.substring("file://".length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        imageWidth = Math.max(bounds.outWidth, 0);
        imageHeight = Math.max(bounds.outHeight, 0);
        int sample = 1;
        while (Math.max(imageWidth, imageHeight) / sample > 2048) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = path == null ? null : BitmapFactory.decodeFile(path, options);
        invalidate();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setOnSingleTapListener(IntensifyImage.OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    public void setOnLongPressListener(IntensifyImage.OnLongPressListener listener) {
        this.onLongPressListener = listener;
    }

    private RectF imageRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return new RectF();
        // Fit-centre scale that never changes: this stub offers no pinch zoom or pan, unlike the
        // library's view.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    private boolean inside(MotionEvent e) {
        return imageRect().contains(e.getX(), e.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, imageRect(), paint);
        }
    }
}
