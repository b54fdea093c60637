/*
 * Holds the settings for one image request (size limits, aspect ratio, sample size, rotation,
 * compression and crop flags) together with the image file. setFile keeps a file already under the
 * storage directory and copies any other file to a new path from createImagePath. load shows that
 * file in the optional ImageView, then passes it to the optional uploader. The nested subclasses
 * only preset fields in their constructors: PlainImageRequest keeps the defaults, ViewImageRequest
 * sets a 400 by 400 center crop with no compression, and SizedImageRequest takes the caller's
 * limits and ratio.
 */
package com.torravel.health.other.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.torravel.health.domain.util.file.StorageUtil;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 图片请求对象
 */
public abstract class ImageRequest {
    //是否缩放
    protected boolean fixedSize = false;
    //是否是居中截取图片
    protected boolean centerCrop = false;
    //缩放系数
    protected int sampleSize = 1;
    //旋转角度
    protected int rotation = 0;
    //是否压缩
    protected boolean compress = true;
    //压缩质量
    protected int compressQuality = 100;
    //最大宽度
    protected int maxWidth = 1600;
    //最大高度
    protected int maxHeight = 1600;
    //宽度比例
    protected int aspectX = 1;
    //高度比例
    protected int aspectY = 1;
    //显示图片的控件
    ImageView imageView;
    //是否截图成功
    boolean cropped;
    //是否保存图片在指定位置
    boolean saved;

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Optional; when set, load passes the file to it after any view update.
     */
    protected ImageUploader callback;

    //图片存放位置
    public List<String> paths;

    //文件
    public File file;

    /**
     * Kept so setFile can resolve the storage directory.
     */
    private Context context;

    public ImageRequest(Context context) {
        this.context = context;
    }

    public void setFile(File file) {
        // Each outside file gets a fresh random name, so calling this twice with the same outside
        // file makes two separate copies.
        if (file.getAbsolutePath().startsWith(StorageUtil.getStorageDir(context))) {
            //如果默认路径下的文件直接返回
            this.file = file;
        } else {
            //如果是非默认路径下的文件，复制一份到默认路径
            this.file = new File(createImagePath(context));
            StorageUtil.copyFile(file, this.file);
        }
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    /**
     * No nested subclass overrides this, so it returns false for every request built here.
     */
    public boolean isCropRequired() {
        return false;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public int getCompressQuality() {
        return compressQuality;
    }

    public boolean isCropped() {
        return cropped;
    }

    public void setCropped(boolean cropped) {
        this.cropped = cropped;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Returns an empty string instead of null when no file is set, so callers need no null check.
     */
    public String getFilePath() {
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * setFile must run first when an ImageView is set, because file is dereferenced here.
     */
    public void load() {
        if (imageView != null) {
            // Decodes at full size; sampleSize and rotation are not applied on this path.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.uploadFile(file);
        }
    }

    /**
     * Creates the images folder if needed and returns a path with a random UUID name, such as
     * dir/images/uuid.png; the file itself is not created.
     */
    public static String createImagePath(Context context) {
        File file = new File(StorageUtil.getStorageDir(context) + "/images/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // File.toString drops the trailing slash of "/images/", so one separator is added back
        // here.
        return file + "/" + UUID.randomUUID().toString() + ".png";
    }

    /**
     * 原图保存到默认目录
     */
    public static class PlainImageRequest extends ImageRequest {
        public PlainImageRequest(Context context) {
            super(context);
            fixedSize = false;
        }
    }

    /**
     * The two-argument constructor passes a null uploader, so load then only fills the view.
     */
    public static class ViewImageRequest extends ImageRequest {
        public ViewImageRequest(Context context, ImageView imageView) {
            this(context, imageView, null);
        }

        public ViewImageRequest(Context context, ImageView imageView, ImageUploader callback) {
            super(context);

            fixedSize = true;
            centerCrop = true;
            compress = false;
            maxWidth = 400;
            maxHeight = 400;
            this.imageView = imageView;
            this.callback = callback;
        }
    }

    /**
     * The view-less constructor leaves imageView and callback null, so load does nothing for such
     * a request.
     */
    public static class SizedImageRequest extends ImageRequest {
        public SizedImageRequest(Context context, ImageView imageView, int maxWidth, int maxHeight, int aspectX, int aspectY) {
            this(context, imageView, maxWidth, maxHeight, aspectX, aspectY, null);
        }

        public SizedImageRequest(Context context, ImageView imageView, int maxWidth, int maxHeight, int aspectX, int aspectY, ImageUploader callback) {
            super(context);

            fixedSize = true;
            this.imageView = imageView;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.callback = callback;
        }

        public SizedImageRequest(Context context, int maxWidth, int maxHeight, int aspectX, int aspectY) {
            super(context);

            fixedSize = true;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
        }
    }
}
