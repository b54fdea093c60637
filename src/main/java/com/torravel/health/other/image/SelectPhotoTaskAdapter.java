package com.torravel.health.other.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What to do with pictures that PhotoHandler obtains: where the picture goes (targetFile, or
 * filenames when several are picked), whether it is cropped and compressed, and onFinish once it
 * is there.
 */
public abstract class SelectPhotoTaskAdapter {

    protected final Context context;
    /** The (single) picture, once onFinish is called. */
    public File targetFile;
    /** The picked pictures' paths in multi mode. */
    public List<String> filenames = new ArrayList<>();

    protected int maxCount = 1;
    protected boolean needCompress = true;
    protected boolean multiMode = false;
    protected boolean needRound = true;
    protected int mode = 0;

    protected boolean needCrop = false;
    protected int outputX;
    protected int outputY;
    protected int aspectX = 1;
    protected int aspectY = 1;

    protected SelectPhotoTaskAdapter(Context context) {
        this.context = context;
        this.targetFile = new File(PhotoHandler.generateTempImagePath(context));
    }

    /** The path of targetFile. */
    public String getTargetFilename() {
        return targetFile == null ? null : targetFile.getPath();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
    }

    public boolean isNeedCompress() {
        return needCompress;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    /** 0: camera or album (asked), 1: album only, 2: camera only. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setNeedRound(boolean needRound) {
        this.needRound = needRound;
    }

    public boolean isNeedRound() {
        return needRound;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    /** Called on the main thread once the picture(s) are in place. */
    public void onFinish() {
    }

    /** A plain selection: the picture is copied to targetFile (or listed in filenames). */
    public static class CommonSelectPhotoTaskAdapter extends SelectPhotoTaskAdapter {
        public CommonSelectPhotoTaskAdapter(Context context) {
            super(context);
        }
    }

    /** A cropped picture of outputX x outputY at aspectX:aspectY, shown in the image view. */
    public static class ZoomSelectPhotoTaskAdapter extends SelectPhotoTaskAdapter {
        protected final ImageView imageView;

        public ZoomSelectPhotoTaskAdapter(Context context, ImageView imageView, int outputX, int outputY, int aspectX, int aspectY) {
            super(context);
            this.imageView = imageView;
            this.needCrop = true;
            this.outputX = outputX;
            this.outputY = outputY;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
        }

        @Override
        public void onFinish() {
            if (imageView != null && targetFile != null && targetFile.exists()) {
                imageView.setImageURI(null);
                imageView.setImageURI(Uri.fromFile(targetFile));
            }
        }
    }

    /**
     * A square avatar: cropped to 300 x 300, shown in the image view and, with an uploader,
     * uploaded.
     */
    public static class AvatarSelectTaskAdapter extends ZoomSelectPhotoTaskAdapter {
        private final ImageUploader imageUploader;

        public AvatarSelectTaskAdapter(Context context, ImageView imageView) {
            this(context, imageView, null);
        }

        public AvatarSelectTaskAdapter(Context context, ImageView imageView, ImageUploader imageUploader) {
            super(context, imageView, 300, 300, 1, 1);
            this.imageUploader = imageUploader;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (imageUploader != null && targetFile != null && targetFile.exists()) {
                imageUploader.uploadImage(targetFile);
            }
        }
    }
}
