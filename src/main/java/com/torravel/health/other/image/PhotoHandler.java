/*
 * Holds one selection at a time: beginSelectPhoto stores the task in a field that onActivityResult
 * and finishTask read later, and doTakePhoto stores the camera file that the take-photo result
 * reads back. The host activity must forward its onActivityResult here and leave the request codes
 * below to this class. Every picture is first copied into the task's targetFile, so cropping and
 * compressing work on that copy and not on the source.
 */
package com.torravel.health.other.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.torravel.health.domain.other.file.FileUtils;
import com.torravel.health.other.compress.CompressConfig;
import com.torravel.health.other.compress.CompressImageUtil;
import com.torravel.health.other.toast.ToastMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Gets a picture from the camera or the album for a SelectPhotoTaskAdapter: beginSelectPhoto asks
 * where from and starts the screen, onActivityResult (called from the activity's) puts the result
 * where the task wants it, crops and compresses it if asked, then calls the task's onFinish.
 */
public class PhotoHandler {

    /**
     * The three codes are distinct so onActivityResult can tell camera, album and crop results
     * apart; a host screen reusing these numbers would have its results handled here.
     */
    public static final int REQUEST_TAKE_PHOTO = 3021;
    public static final int REQUEST_PICK_PHOTO = 3022;
    public static final int REQUEST_CROP_PHOTO = 3023;

    private final Activity activity;
    private SelectPhotoTaskAdapter task;
    private File cameraFile;

    public PhotoHandler(Activity activity) {
        this.activity = activity;
    }

    /** A new file path in the cache folder for a picture. */
    public static String generateTempImagePath(Context context) {
        return FileUtils.getDiskCacheDir(context) + File.separator + UUID.randomUUID().toString() + ".jpg";
    }

    /** A path in the cache folder for a picture that is kept (shared images). */
    public static String getImagePath(Context context) {
        return FileUtils.getDiskCacheDir(context) + File.separator + "image_" + System.currentTimeMillis() + ".jpg";
    }

    public void beginSelectPhoto(SelectPhotoTaskAdapter task) {
        this.task = task;
        if (task.getMode() == 1) {
            doPickLocalPicture();
        } else if (task.getMode() == 2) {
            doTakePhoto();
        } else {
            new AlertDialog.Builder(activity)
                    .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is the camera entry; any other index opens the album.
                            if (which == 0) doTakePhoto();
                            else doPickLocalPicture();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    public void doTakePhoto() {
        // Each shot gets a new random name in the cache folder, and the field keeps it because the
        // code reads the shot from this file, not from the result intent.
        cameraFile = new File(generateTempImagePath(activity));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for the app, or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile));
        start(intent, REQUEST_TAKE_PHOTO);
    }

    public void doPickLocalPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_PICK_PHOTO);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // When no app handles the intent, only a toast is shown and no result arrives, so the
            // task's onFinish is not called.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastMaker.show(activity, "没有可用的应用");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed screen, or a result arriving before any beginSelectPhoto, is
        // dropped here; a cancelled crop therefore ends the flow without onFinish.
        if (task == null || resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera can report OK without writing the file, so its existence is checked
                // before copying.
                if (cameraFile != null && cameraFile.exists()) {
                    handlePicture(Uri.fromFile(cameraFile));
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (data != null && data.getData() != null) {
                    handlePicture(data.getData());
                }
                break;
            case REQUEST_CROP_PHOTO:
                // The crop has already written over targetFile in place, so only the finishing
                // step is left.
                finishTask();
                break;
        }
    }

    private void handlePicture(Uri uri) {
        if (!copyTo(uri, task.targetFile)) {
            ToastMaker.show(activity, "读取图片失败");
            return;
        }
        if (task.isMultiMode()) {
            task.filenames.add(task.targetFile.getPath());
        }
        // When cropping is wanted and a crop screen exists, finishing waits for the crop result;
        // when none resolves, the uncropped copy is finished at once.
        if (task.isNeedCrop() && cropTo(task.targetFile)) {
            return;
        }
        finishTask();
    }

    /** Starts the system crop on the file (written back in place); false when there is none. */
    private boolean cropTo(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", task.aspectX);
        intent.putExtra("aspectY", task.aspectY);
        intent.putExtra("outputX", task.outputX);
        intent.putExtra("outputY", task.outputY);
        // Input and output are the same URI, so the cropped picture replaces targetFile; the read
        // and write grants let the crop app open it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Checked first because startActivityForResult would throw when nothing handles this
        // action.
        if (intent.resolveActivity(activity.getPackageManager()) == null) return false;
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
        return true;
    }

    private void finishTask() {
        // The task is captured so the compression callbacks finish the task that started this
        // step, even if beginSelectPhoto replaces the field meanwhile.
        final SelectPhotoTaskAdapter current = task;
        if (!current.isNeedCompress()) {
            current.onFinish();
            return;
        }
        // Limits handed to the compressor: max size 200 * 1024 = 204800 and max pixel 1200.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(200 * 1024).setMaxPixel(1200).enableReserveRaw(false).create();
        new CompressImageUtil(activity, config).compress(current.targetFile.getPath(), new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                current.onFinish();
            }

            // Failure also calls onFinish, so the task still finishes with whatever targetFile
            // holds.
            @Override
            public void onCompressFailed(String imgPath, String msg) {
                current.onFinish();
            }
        });
    }

    private boolean copyTo(Uri uri, File target) {
        if (target == null) return false;
        File parent = target.getParentFile();
        // The result of mkdirs is not checked; a folder that cannot be made surfaces as an
        // IOException from FileOutputStream, and the copy returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) return false;
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close of the input still lets the
            // output close.
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }
}
