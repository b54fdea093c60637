// Stand-in for Intensify-Image's me.kareluo.intensify.image.IntensifyImage (no registry serves the library).
package me.kareluo.intensify.image;

/** The listener types of IntensifyImageView. */
public interface IntensifyImage {

    interface OnSingleTapListener {
        void onSingleTap(boolean inside);
    }

    interface OnLongPressListener {
        void onLongPress(boolean inside);
    }
}
