/*
 * Backs a grid of up to nine images plus a trailing add button, and moves each picked local image
 * through decode, compress and upload on a shared thread pool. Each ImageObject holds its status,
 * thumbnail, paths and row views. Its tasks chain by submitting the next stage to the pool,
 * loadBitmapTask then compressTask then uploadTask, and each stage has updateUiTask repaint the
 * row. Rows are cached by a per-image key instead of being recycled, so a task that finishes later
 * still reaches the same views. Images given to setImages are marked remote and never enter the
 * pipeline; callers read results back through isAllOk and the path lists.
 */
package com.torravel.health.base.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.health.R;
import com.torravel.health.base.DefaultSubscriber;
import com.torravel.health.domain.base.http.corepregress.listener.impl.UIProgressRequestListener;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.other.image.CompressImage;
import com.torravel.health.other.image.ImageUploader;
import com.torravel.health.other.image.ImageUtils;
import com.torravel.health.other.image.OnCompressListener;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;
import com.torravel.health.other.widget.dialog.BaseDialog;
import com.torravel.health.other.widget.dialog.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description：多图上传适配器，状态有添加－》选择图片-》返回map-》开始压缩-》开始上传-》成功
 * 最多9张图片
 * 点击上传失败的图片可重新上传，点击其他图片查看大图
 */
public class MultiUploadImageAdapter extends BaseAdapter {
    /**
     * Set by release. The pipeline checks it before each status change or repaint, so a deleted
     * image neither advances nor redraws.
     */
    final static public int STATUS_DELETE = -1;
    //刚选择完毕
    final static public int STATUS_NEW = 0;
    //正在压缩
    final static public int STATUS_COMPRESS = 1;
    //正在上传
    final static public int STATUS_UPLOADING = 2;

    final static public int STATUS_COMPLETE = 3;
    /**
     * The only status whose row click retries the work instead of opening the full-size viewer.
     */
    final static public int STATUS_FAILURE = 4;
    //图片来源于远程
    final static public int STATUS_REMOTE = 5;

    /**
     * Receives the index the image had just before it was removed from the list.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    /**
     * Row views keyed by ImageObject.keyPath; getView returns the cached view for an image instead
     * of reusing convertView, so each image keeps its own inflated row.
     */
    private Map<String, View> cacheViews;

    private List<ImageObject> images;
    /**
     * Shared by every image for decode, compress and upload; with an unbounded queue the pool does
     * not grow past its 5 core threads, so at most five stages run at once.
     */
    ExecutorService pool = new ThreadPoolExecutor(5, 9, 3, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    private Activity activity;
    OnDeleteListener onDeleteListener;//删除图片时触发
    PhotoHandler photoHandler;

    private SelectPhotoTaskAdapter selectPhotoTaskAdapter;

    public MultiUploadImageAdapter(Activity activity) {
        this(activity, new PhotoHandler(activity));
    }

    public MultiUploadImageAdapter(Activity activity, PhotoHandler photoHandler) {
        this.activity = activity;
        this.images = new ArrayList<>();
        selectPhotoTaskAdapter = new SelectPhotoTaskAdapter.CommonSelectPhotoTaskAdapter(activity) {
            @Override
            public void onFinish() {
                // filenames holds the picked paths, which go straight into the duplicate check and
                // pipeline in addImage.
                addImage(filenames);
            }
        };
        // Lowered to the free slots before each pick by addClickListener; compression is off here
        // because compressTask compresses each image itself.
        selectPhotoTaskAdapter.setMaxCount(9);
        selectPhotoTaskAdapter.setNeedCompress(false);
        selectPhotoTaskAdapter.setMultiMode(true);
        selectPhotoTaskAdapter.setMode(1);
        cacheViews = new HashMap<>();
        this.photoHandler = photoHandler;
    }

    @Override
    public int getCount() {
        //最后一个为添加按钮
        return images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * View type 0 is the add button at index images.size(), and 1 is an image row; with 3 images,
     * position 3 is the button.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一个是＋图标
        return position == images.size() ? 0 : 1;
    }

    /**
     * 是否有变化
     */
    boolean changed;

    /**
     * 是否发生变化
     */
    public boolean isChanged() {
        return changed;
    }

    //删除某一张图片
    View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position, refreshed by each getView call, so the dialog
            // targets the image's current index.
            int index = (int) v.getTag();
            deleteImage(index);
        }
    };

    /*
     *设置图片
     */
    public void setImages(List<String> images) {
        // Replaces every current image, releasing local ones and dropping cached rows, with remote
        // entries that skip the upload pipeline.
        clearAllImage();
        for (String remotePath : images) {
            ImageObject imageObject = new ImageObject();
            imageObject.status = STATUS_REMOTE;
            imageObject.remotePath = remotePath;
            this.images.add(imageObject);
        }
        notifyDataSetChanged();
    }

    public void clearAllImage() {
        for (ImageObject imageObject : images) {
            imageObject.release();
        }
        images.clear();
        cacheViews.clear();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void addImage(List<String> localPaths) {
        // Counts picked paths that match an image already added; each is skipped, and all are
        // reported together in one toast.
        int sameCount = 0;
        for (String path : localPaths) {
            //不能重复添加
            boolean exist = false;
            for (ImageObject uploadImage : images) {
                // Remote images have no localPath, so they are skipped before the comparison.
                if (uploadImage.status == STATUS_REMOTE)
                    continue;
                if (!uploadImage.localPath.equals(path)) {
                    continue;
                }
                exist = true;
                break;
            }
            //一样的地址则忽略
            if (exist) {
                sameCount++;
                continue;
            }

            final ImageObject imageObject = new ImageObject();
            imageObject.localPath = path;
            images.add(imageObject);
            // Starts the pipeline; decoding runs first and queues compression when it is done.
            pool.submit(imageObject.loadBitmapTask);
        }
        // Set even when every picked path was a duplicate.
        changed = true;
        notifyDataSetChanged();
        if (sameCount > 0) {
            ToastMaker.show(activity, "有 " + sameCount + " 张图片重复");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < images.size()) {
            final ImageObject imageObject = images.get(position);
            // Looked up by the image's random key, so the convertView passed in is ignored for
            // image rows.
            convertView = cacheViews.get(imageObject.getKeyPath());
            if (convertView == null) {
                //第一次初始化
                convertView = LayoutInflater.from(activity).inflate(R.layout.published_topic_image_item, parent, false);
                cacheViews.put(imageObject.getKeyPath(), convertView);
                // The views are stored on the ImageObject so background stages can repaint the row
                // through updateUiTask.
                imageObject.deleteIv = (ImageButton) convertView.findViewById(R.id.deleteBtn);
                imageObject.imageIv = (ImageView) convertView.findViewById(R.id.imageIv);
                imageObject.progressTv = (TextView) convertView.findViewById(R.id.progressTv);
                imageObject.deleteIv.setOnClickListener(deleteListener);
                convertView.setTag(imageObject);
                convertView.setOnClickListener(itemClickListener);
            }
            // Refreshed on every call, because deletions shift positions while cached rows stay
            // the same.
            imageObject.deleteIv.setTag(position);

            //刷新界面
            switch (imageObject.status) {
                // STATUS_FAILURE has no case here, so a failed row keeps whatever updateUiTask
                // last drew on it.
                case STATUS_NEW: {
                    imageObject.progressTv.setVisibility(View.VISIBLE);
                    imageObject.imageIv.setImageResource(R.drawable.image_default);
                    break;
                }
                case STATUS_COMPRESS: {
                    imageObject.progressTv.setVisibility(View.VISIBLE);
                    imageObject.imageIv.setImageBitmap(imageObject.bm);
                    break;
                }
                case STATUS_UPLOADING: {
                    imageObject.progressTv.setVisibility(View.VISIBLE);
                    imageObject.progressTv.setText(imageObject.progress + "");
                    imageObject.imageIv.setImageBitmap(imageObject.bm);
                    break;
                }
                case STATUS_COMPLETE: {
                    imageObject.progressTv.setVisibility(View.GONE);
                    imageObject.imageIv.setImageBitmap(imageObject.bm);
                    break;
                }
                case STATUS_REMOTE: {
                    imageObject.progressTv.setVisibility(View.GONE);
                    ImageUtils.displayImage(imageObject.remotePath, imageObject.imageIv);
                    break;
                }
            }

        } else {
            // The add button is rebuilt on every call as a 60dp square with no tag.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(UIUtils.dpToPx(60), UIUtils.dpToPx(60));
            ImageView addIv = new ImageView(activity);
            addIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addIv.setImageResource(R.drawable.air_topic_add);
            addIv.setLayoutParams(layoutParams);

            addIv.setOnClickListener(addClickListener);

            convertView = addIv;
        }

        return convertView;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageObject tag = (ImageObject) v.getTag();
            if (tag != null) {

                // A failed image resubmits uploadTask when the compressed file exists, and
                // compressTask otherwise.
                if (tag.status != STATUS_FAILURE) {
                    //查看大图
                    List<ImageView> imageViews = new ArrayList<>();
                    for (ImageObject uploadImage : images) {
                        imageViews.add(uploadImage.imageIv);
                    }
                    // Passes every image URI and view along with the tapped row's position, read
                    // from its delete button's tag.
                    Intent callIntent = PhotoViewActivity.getCallIntent(activity, allLocals(), imageViews, (int) tag.deleteIv.getTag());
                    activity.startActivity(callIntent);
                } else {
                    //重新上传
                    boolean compressed = new File(tag.compressPath).exists();
                    tag.status = compressed ? STATUS_UPLOADING : STATUS_COMPRESS;
                    // Run directly because click handlers already run on the UI thread, so the row
                    // repaints before the stage is queued.
                    tag.updateUiTask.run();
                    pool.submit(compressed ? tag.uploadTask : tag.compressTask);
                }
            }
        }
    };

    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // images.size() counts remote images too, so the cap of nine covers both; with 4
            // images the picker allows 5 more.
            if (images.size() == 9) {
                ToastMaker.show(activity, "最多只能添加 9 张图片");
            } else {
                selectPhotoTaskAdapter.setMaxCount(9 - images.size());
                photoHandler.beginSelectPhoto(selectPhotoTaskAdapter);
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        photoHandler.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * True for an empty list; any image still new, compressing, uploading or failed makes it
     * false.
     */
    public boolean isAllOk() {
        for (ImageObject uploadImage : images) {
            if (uploadImage.status != STATUS_COMPLETE && uploadImage.status != STATUS_REMOTE)
                return false;
        }
        return true;
    }

    /**
     * Only images uploaded since they were picked; remote images from setImages are left out.
     */
    public List<String> allRemotes() {
        List<String> result = new ArrayList<>();
        for (ImageObject uploadImage : images) {
            if (uploadImage.status != STATUS_COMPLETE)
                continue;
            result.add(uploadImage.remotePath);
        }
        return result;
    }

    /**
     * Uploaded and remote paths in list order; unfinished images are skipped, so indexes can
     * differ from grid positions.
     */
    public List<String> getImagesValue() {
        List<String> result = new ArrayList<>();
        for (ImageObject uploadImage : images) {
            if (uploadImage.status != STATUS_COMPLETE && uploadImage.status != STATUS_REMOTE)
                continue;
            result.add(uploadImage.remotePath);
        }
        return result;
    }

    public List<String> allNewRemote() {
        List<String> result = new ArrayList<>();
        for (ImageObject uploadImage : images) {
            if (uploadImage.status != STATUS_COMPLETE && uploadImage.status != STATUS_REMOTE)
                continue;
            result.add(uploadImage.remotePath);
        }
        return result;
    }

    /**
     * 所有图片地址，本地图片添加 file://
     */
    public ArrayList<String> allLocals() {
        ArrayList<String> result = new ArrayList<>();
        for (ImageObject uploadImage : images) {
            if (uploadImage.status == STATUS_REMOTE) {
                result.add(uploadImage.remotePath);
            } else {
                // Local paths get the file scheme so the viewer can load them next to remote URLs;
                // size and order match images, which the viewer's start position relies on.
                result.add("file://" + uploadImage.localPath);
            }
        }
        return result;
    }

    /**
     * 图片个数
     */
    public int getImageCount() {
        return images.size();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Shutdown lets queued stages finish but accepts no new ones; releasing each image then
        // marks it deleted so its callbacks stop.
        if (!pool.isShutdown()) {
            pool.shutdown();
        }
        for (ImageObject imageObject : images) {
            imageObject.release();
        }
        cacheViews.clear();
    }

    /**
     * 删除图片，压缩中或上传中的会被取消
     */
    void deleteImage(final int position) {
        // Removal happens only on confirm, using the position captured when the delete button was
        // tapped.
        new MessageDialog.Builder()
                .setMessage("要删除这照片吗？")
                .setDialogButtonClickListener(new BaseDialog.DefaultDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Returns if the list has shrunk below this position while the dialog was
                        // open.
                        if (position >= images.size()) {
                            return;
                        }
                        ImageObject imageObject = images.get(position);
                        // Released before removal so stages still running for this image see
                        // STATUS_DELETE and stop.
                        imageObject.release();
                        images.remove(position);
                        // Dropping the cached row frees its view; the remaining rows keep theirs
                        // and get new position tags in getView.
                        cacheViews.remove(imageObject.getKeyPath());

                        notifyDataSetChanged();
                        if (onDeleteListener != null) {
                            onDeleteListener.onDelete(position);
                        }
                        //有变化
                        changed = true;
                    }
                })
                .setContext(activity).build().show();
    }

    /**
     * 上传图片对象 可以进行更新ui操作
     */
    class ImageObject {
        /**
         * 当前状态，取值见 STATUS_*
         */
        volatile int status;
        /**
         * 远程地址
         */
        String remotePath;
        /**
         * 上传进度 0-100
         */
        int progress;
        /**
         * Thumbnail decoded at 60dp by loadBitmapTask; null until then, and cleared again by
         * release.
         */
        Bitmap bm;
        /**
         * 本地图片地址
         */
        String localPath;
        /**
         * 本地压缩后的图片地址
         */
        String compressPath;
        ImageButton deleteIv;
        ImageView imageIv;
        TextView progressTv;
        /**
         * One uploader per image, so release can reset only this image's upload.
         */
        ImageUploader imageUploader = new ImageUploader();

        /**
         * 提取出key
         */
        String keyPath;

        ImageObject() {
            status = STATUS_NEW;
            // Random key, unique even when two images share a path; it also prefixes the
            // compressed file name.
            keyPath = UUID.randomUUID().toString();
        }

        String getKeyPath() {
            return keyPath;
        }

        /**
         * 释放图片
         */
        synchronized void release() {
            // Remote images have no pipeline to stop, so they keep their status.
            if (status == STATUS_REMOTE)
                return;
            //尝试去删除，能删多少是多少
            status = STATUS_DELETE;

            // Only an upload in progress is reset; a compression already started runs to its
            // callback, which then sees STATUS_DELETE.
            if (imageUploader.isUploading()) {
                imageUploader.reset();
            }
            if (bm != null) {
                bm = null;
            }
        }

        /*
         * 更新UI操作
         */
        final Runnable updateUiTask = new Runnable() {
            @Override
            public void run() {
                // imageIv stays null until getView builds the row, so a stage finishing earlier
                // skips the repaint and getView draws the current status later.
                if (status == STATUS_DELETE || imageIv == null) {
                    return;
                }
                // STATUS_NEW and STATUS_REMOTE have no case, so they leave the views as they are.
                switch (status) {
                    case STATUS_COMPRESS:
                        progressTv.setVisibility(View.VISIBLE);
                        progressTv.setText("压缩中");
                        imageIv.setImageBitmap(bm);
                        break;
                    case STATUS_UPLOADING:
                        progressTv.setVisibility(View.VISIBLE);
                        progressTv.setText(String.valueOf(progress));
                        imageIv.setImageBitmap(bm);
                        break;
                    case STATUS_COMPLETE:
                        progressTv.setVisibility(View.GONE);
                        imageIv.setImageBitmap(bm);
                        break;
                    case STATUS_FAILURE:
                        progressTv.setVisibility(View.VISIBLE);
                        progressTv.setText("上传失败");
                        imageIv.setImageBitmap(bm);
                        break;
                }
            }
        };

        /*
         *加载图片Bitmap
         */
        Runnable loadBitmapTask = new Runnable() {
            @Override
            public void run() {
                // Decoding runs outside the lock; the block below makes the STATUS_DELETE check
                // and the move to STATUS_COMPRESS one step against release, which holds the same
                // monitor.
                bm = ImageUtils.decoderImage(localPath, UIUtils.dpToPx(60), UIUtils.dpToPx(60));
                synchronized (ImageObject.this) {
                    if (status == STATUS_DELETE) {
                        return;
                    }
                    status = STATUS_COMPRESS;
                }
                // The repaint is posted to the UI thread, while compression is queued on the pool.
                activity.runOnUiThread(updateUiTask);
                pool.submit(compressTask);
            }
        };

        /*
         * 压缩图片  压缩完成时触发上传
         */
        Runnable compressTask = new Runnable() {
            @Override
            public void run() {
                // File in the cache dir named key_originalName, e.g. key abc and photo.jpg give
                // abc_photo.jpg, so two picked files with the same name never collide.
                compressPath = new File(activity.getCacheDir(), keyPath + "_" + new File(localPath).getName()).getPath();
                new CompressImage().setValue(new File(localPath), 3, compressPath)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                //启动上传
                                synchronized (ImageObject.this) {
                                    if (status == STATUS_DELETE) {
                                        return;
                                    }
                                    status = STATUS_UPLOADING;
                                }
                                activity.runOnUiThread(updateUiTask);
                                pool.submit(uploadTask);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (status == STATUS_DELETE) {
                                    return;
                                }
                                status = STATUS_FAILURE;
                                activity.runOnUiThread(updateUiTask);
                            }
                        }).launch();
            }
        };

        /*
         *上传图片 上传完成时触发消息
         */
        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                File file = new File(compressPath);
                imageUploader.uploadImage(file, new UIProgressRequestListener() {
                    @Override
                    public void onUIRequestProgress(long bytesWritten, long contentLength, boolean done) {
                        // Percentage of bytes sent, e.g. 512 of 2048 bytes gives 25.
                        progress = (int) (bytesWritten * 100 / contentLength);
                        updateUiTask.run();
                    }
                }, new DefaultSubscriber<String>() {

                    @Override
                    public void onCompleted() {
                        // Runs after onNext has set STATUS_COMPLETE, so this repaint hides the
                        // progress text.
                        updateUiTask.run();
                    }

                    @Override
                    public void onNext(String s) {
                        if (status == STATUS_DELETE) {
                            return;
                        }
                        status = STATUS_COMPLETE;
                        // This is the path that allRemotes and getImagesValue later return.
                        remotePath = s;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (status == STATUS_DELETE) {
                            return;
                        }
                        status = STATUS_FAILURE;
                        updateUiTask.run();
                    }
                });
            }
        };
    }
}
