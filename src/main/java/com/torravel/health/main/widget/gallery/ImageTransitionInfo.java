/*
 * Holds a snapshot of where a thumbnail's bitmap sits on screen so it can travel in a Bundle, as
 * the gallery page does under the rect key. fromView measures an ImageView into it. The static
 * offset methods compare that snapshot with another rectangle and give edge distances as fractions
 * of a scaled width or height. writeToParcel and CREATOR handle the fields in one fixed order,
 * which must stay matched when a field is added.
 */
package com.torravel.health.main.widget.gallery;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class ImageTransitionInfo implements Parcelable {
    public static final Parcelable.Creator<ImageTransitionInfo> CREATOR = new Parcelable.Creator<ImageTransitionInfo>() {
        @Override
        public ImageTransitionInfo createFromParcel(Parcel source) {
            ImageTransitionInfo info = new ImageTransitionInfo();
            info.imageRect = source.readParcelable(Rect.class.getClassLoader());
            info.viewRect = source.readParcelable(Rect.class.getClassLoader());
            info.globalRect = source.readParcelable(Rect.class.getClassLoader());
            info.scaleMode = source.readInt();
            // Each boolean travels as a one-element array; readBooleanArray throws unless the
            // array passed has the length that was written, so these must stay at length 1.
            boolean[] array = new boolean[1];
            source.readBooleanArray(array);
            info.fullyVisible = array[0];

            boolean[] array2 = new boolean[1];
            source.readBooleanArray(array2);
            info.offscreen = array2[0];


            boolean[] array3 = new boolean[1];
            source.readBooleanArray(array3);
            info.fullScreen = array3[0];

            info.aspectRatio = source.readFloat();
            info.bitmapWidth = source.readInt();
            info.bitmapHeight = source.readInt();
            info.viewWidth = source.readInt();
            info.viewHeight = source.readInt();
            info.marginLeft = source.readFloat();
            info.marginTop = source.readFloat();
            info.marginRight = source.readFloat();
            info.marginBottom = source.readFloat();

            return info;
        }

        @Override
        public ImageTransitionInfo[] newArray(int size) {
            return new ImageTransitionInfo[size];
        }
    };

    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;


    //图片在屏幕中的位置
    public Rect imageRect;
    //View在屏幕中的位置
    public Rect viewRect;
    //View在屏幕中仍可见的部分
    public Rect globalRect;

    /**
     * 0 - CENTER_CROP, 按宽缩放
     * 1 - CENTER_CROP, 按高缩放
     * 2 - FIT_CENTER, 按高缩放
     * 3 - FIT_CENTER, 按宽缩放
     */
    public int scaleMode = -1;

    //是否没有边界溢出
    public boolean fullyVisible;

    //是否在屏幕外
    public boolean offscreen;

    //全屏
    public boolean fullScreen;

    //长宽比
    public float aspectRatio;

    //图片的宽
    public int bitmapWidth;
    //图片的高
    public int bitmapHeight;

    /**
     * Raw view size in pixels at capture time, used by the offset methods.
     */
    public int viewWidth;

    public int viewHeight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(imageRect, flags);
        dest.writeParcelable(viewRect, flags);
        dest.writeParcelable(globalRect, flags);
        dest.writeInt(scaleMode);
        dest.writeBooleanArray(new boolean[]{fullyVisible});
        dest.writeBooleanArray(new boolean[]{offscreen});
        dest.writeBooleanArray(new boolean[]{fullScreen});
        dest.writeFloat(aspectRatio);
        dest.writeInt(bitmapWidth);
        dest.writeInt(bitmapHeight);
        dest.writeInt(viewWidth);
        dest.writeInt(viewHeight);
        dest.writeFloat(marginLeft);
        dest.writeFloat(marginTop);
        dest.writeFloat(marginRight);
        dest.writeFloat(marginBottom);
    }

    /**
     * Returns null when the drawable is not a BitmapDrawable with a bitmap, so callers must handle
     * a missing result.
     */
    public static ImageTransitionInfo fromView(ImageView view) {
        ImageTransitionInfo info = new ImageTransitionInfo();
        info.fullScreen = OrientationUtil.isPortrait(view.getContext());
        Drawable d = view.getDrawable();
        Bitmap b = null;
        if (d instanceof BitmapDrawable) {
            b = ((BitmapDrawable) d).getBitmap();
        }
        if (b == null) return null;

        info.viewWidth = view.getWidth();
        info.viewHeight = view.getHeight();
        info.aspectRatio = (float) b.getWidth() / b.getHeight();
        info.bitmapWidth = b.getWidth();
        info.bitmapHeight = b.getHeight();

        info.viewRect = new Rect();
        int[] screenPos = new int[2];
        view.getLocationOnScreen(screenPos);
        info.viewRect.left = screenPos[0];
        info.viewRect.top = screenPos[1];
        info.viewRect.right = info.viewRect.left + view.getWidth();
        info.viewRect.bottom = info.viewRect.top + view.getHeight();

        info.globalRect = new Rect();
        //仍旧可见的那部分位置、大小
        boolean partVisible = view.getGlobalVisibleRect(info.globalRect);
        //有边界溢出
        boolean widthOverflow = info.globalRect.width() < view.getWidth();
        // A visible rectangle smaller than the view in either direction marks the view as clipped.
        boolean heightOverflow = info.globalRect.height() < view.getHeight();
        info.fullyVisible = partVisible && !widthOverflow && !heightOverflow;
        info.offscreen = !partVisible;

        //图片当前显示的位置和大小
        ImageView.ScaleType scaleType = view.getScaleType();
        // For scale types other than CENTER_CROP and FIT_CENTER the switch does nothing, so
        // imageRect equals viewRect and scaleMode stays -1.
        Rect drawRect = new Rect(info.viewRect);
        int bWidth = b.getWidth();
        int bHeight = b.getHeight();
        int vWidth = view.getWidth();
        int vHeight = view.getHeight();
        switch (scaleType) {
            //缩放图片,使图片的短边等于View对应的边,长边超出View
            case CENTER_CROP: {
                float scale;
                // Takes the larger ratio so the bitmap covers the view; dx or dy goes negative and
                // the rect grows past the view. A 300x300 view with a 600x300 bitmap compares 0.5
                // with 1.0, takes 1.0 (mode 1), scales to 600x300 and gives dx = -150.
                if ((float) vWidth / bWidth > (float) vHeight / bHeight) {
                    scale = (float) vWidth / bWidth;
                    info.scaleMode = 0;
                } else {
                    scale = (float) vHeight / bHeight;
                    info.scaleMode = 1;
                }
                int scaledHeight = (int) (bHeight * scale);
                int dx = (vWidth - (int) (scale * bWidth)) / 2;
                int dy = (vHeight - scaledHeight) / 2;
                drawRect.set(drawRect.left + dx, drawRect.top + dy, drawRect.right - dx, drawRect.bottom - dy);
            }
            break;
            //缩放图片,使图片的长边等于View对应的边,短边小于View
            case FIT_CENTER: {
                float scale;
                // Takes the smaller ratio so the bitmap fits: the same 300x300 view and 600x300
                // bitmap take 0.5 (mode 3), scale to 300x150 and give dy = 75.
                if ((float) vWidth / bWidth > (float) vHeight / bHeight) {
                    scale = (float) vHeight / bHeight;
                    info.scaleMode = 2;
                } else {
                    scale = (float) vWidth / bWidth;
                    info.scaleMode = 3;
                }
                int scaledHeight = (int) (bHeight * scale);
                int dx = (vWidth - (int) (scale * bWidth)) / 2;
                int dy = (vHeight - scaledHeight) / 2;
                drawRect.set(drawRect.left + dx, drawRect.top + dy, drawRect.right - dx, drawRect.bottom - dy);
            }
            break;
        }

        info.imageRect = drawRect;

        return info;
    }

    //图片左边到View左边的距离和View显示的图片宽度比
    public static float horizontalOffset(ImageTransitionInfo viewInfo, Rect rect) {
        Rect imageRect = viewInfo.imageRect;
        int r = rect.width();
        int b = rect.height();
        int vr = imageRect.width();
        int vb = imageRect.height();

        // Scales rect so it covers imageRect: a wider rect matches heights, otherwise the widths
        // match.
        float scale;
        if (r / (float) b > vr / (float) vb) {
            scale = vb / (float) b;
        } else {
            scale = vr / (float) r;
        }
        int width = (int) (scale * rect.width());

        int overWidth = Math.abs(viewInfo.imageRect.width() - width);

        // The middle term equals overWidth up to float rounding. E.g. imageRect 400x300, rect
        // 800x600 and viewWidth 300 give scale 0.5, width 400, overWidth 0, overLeft (400 - 0 -
        // 300) / 2 = 50 and a result of 50 / 400 = 0.125.
        float overLeft = (width - (float) overWidth / width * width - viewInfo.viewWidth) / 2;

        // Only a partly visible view adds the distance clipped off its left side; fully visible or
        // offscreen views keep the centered value.
        if (!viewInfo.fullyVisible && !viewInfo.offscreen) {
            overLeft += Math.abs(viewInfo.globalRect.left - viewInfo.viewRect.left);
        }

        return overLeft / width;
    }

    //图片上边到View上边的距离和View显示的图片高度比
    public static float verticalOffset(ImageTransitionInfo viewInfo, Rect rect) {
        Rect imageRect = viewInfo.imageRect;
        int r = rect.width();
        int b = rect.height();
        int vr = imageRect.width();
        int vb = imageRect.height();

        float scale;
        if (r / (float) b > vr / (float) vb) {
            scale = vb / (float) b;
        } else {
            scale = vr / (float) r;
        }
        int height = (int) (scale * rect.height());

        int overHeight = Math.abs(viewInfo.imageRect.height() - height);

        float overTop = (height - (float) overHeight / height * height - viewInfo.viewHeight) / 2;

        if (!viewInfo.fullyVisible && !viewInfo.offscreen) {
            overTop += Math.abs(viewInfo.globalRect.top - viewInfo.viewRect.top);
        }

        return overTop / height;
    }

    //图片右边到View右边的距离和View显示的图片宽度比
    public static float rightOffset(ImageTransitionInfo viewInfo, Rect rect) {
        Rect imageRect = viewInfo.imageRect;
        int r = rect.width();
        int b = rect.height();
        int vr = imageRect.width();
        int vb = imageRect.height();

        float scale;
        if (r / (float) b > vr / (float) vb) {
            scale = vb / (float) b;
        } else {
            scale = vr / (float) r;
        }
        int width = (int) (scale * rect.width());

        int overWidth = Math.abs(viewInfo.imageRect.width() - width);

        float overLeft = (width - (float) overWidth / width * width - viewInfo.viewWidth) / 2;

        if (!viewInfo.fullyVisible && !viewInfo.offscreen) {
            overLeft += Math.abs(viewInfo.globalRect.right - viewInfo.viewRect.right);
        }

        return (overLeft + overWidth) / width;
    }

    //图片下边到View下边的距离和View显示的图片高度比
    public static float bottomOffset(ImageTransitionInfo viewInfo, Rect rect) {
        Rect imageRect = viewInfo.imageRect;
        int r = rect.width();
        int b = rect.height();
        int vr = imageRect.width();
        int vb = imageRect.height();

        float scale;
        if (r / (float) b > vr / (float) vb) {
            scale = vb / (float) b;
        } else {
            scale = vr / (float) r;
        }
        int height = (int) (scale * rect.height());

        int overHeight = Math.abs(viewInfo.imageRect.height() - height);

        float overTop = (height - (float) overHeight / height * height - viewInfo.viewHeight) / 2;

        if (!viewInfo.fullyVisible && !viewInfo.offscreen) {
            overTop += Math.abs(viewInfo.globalRect.bottom - viewInfo.viewRect.bottom);
        }

        return (overTop + overHeight) / height;
    }
}
