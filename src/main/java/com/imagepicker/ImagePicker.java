/*
 * Holds the picker's settings and the current selection in one process-wide instance, created
 * lazily on the first getInstance call. Settings stay until they are changed, so a value set for
 * one pick carries into the next. The selection is a single final list that callers read and
 * change directly.
 */
package com.imagepicker;

import com.imagepicker.bean.ImageItem;
import com.imagepicker.loader.ImageLoader;
import com.imagepicker.view.CropImageView;

import java.util.ArrayList;

/**
 * The picker's shared settings (set once by the app) and the current selection.
 * ImageGridActivity reads them.
 */
public class ImagePicker {
    /** Result code of a finished pick; the items are in EXTRA_RESULT_ITEMS. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result code when the user backed out. */
    public static final int RESULT_CODE_BACK = 1005;
    /**
     * ImageGridActivity puts an ArrayList of ImageItem under this key. ImageItem is Serializable,
     * so the list can travel inside the intent.
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    private boolean multiMode = true;
    /**
     * Only stored here; nothing in this class stops the selection list from growing past it.
     */
    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;
    private boolean saveRectangle = false;
    private int outPutX = 800;
    private int outPutY = 800;
    /**
     * ImageGridActivity uses this and focusHeight only as an aspect ratio for a rectangular crop.
     * So 280x280 crops the same as 1x1, and a larger value does not mean a larger crop.
     */
    private int focusWidth = 280;
    private int focusHeight = 280;
    private ImageLoader imageLoader;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();

    private ImagePicker() {
    }

    /**
     * synchronized so that two threads calling at the same first moment cannot create two
     * instances; later calls return the same object.
     */
    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public CropImageView.Style getStyle() {
        return style;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    /**
     * Returns the live list, not a copy, so a caller's add or clear changes the shared selection.
     */
    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }
}
