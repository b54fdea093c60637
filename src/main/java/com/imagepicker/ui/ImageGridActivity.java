/*
 * Starts a system pick or capture activity in onCreate and completes in onActivityResult, with
 * takeFile as the only state shared between the two. The camera app may run while this activity is
 * destroyed, so takeFile is saved in onSaveInstanceState and restored in onCreate. A restored
 * instance does not relaunch the request. Every failure path ends in back(), and a success also
 * writes the single item into the picker's shared selection.
 */
package com.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.imagepicker.ImagePicker;
import com.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks one image: from the gallery, or from the camera when started with the boolean extra
 * "TAKE". The image is copied into the app's cache; with crop on it is cut to the centre
 * (a square, or focusWidth x focusHeight when saveRectangle is set) and scaled to
 * outPutX x outPutY. It answers RESULT_CODE_ITEMS with the items in EXTRA_RESULT_ITEMS, or
 * RESULT_CODE_BACK when nothing was picked.
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_TAKE = 2;
    private static final String STATE_TAKE_FILE = "take_file";

    private File takeFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is already waiting for its result, so it only restores the camera
        // file path and returns. Starting the request again would open a second picker.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_TAKE_FILE);
            takeFile = path == null ? null : new File(path);
            return;
        }
        try {
            if (getIntent().getBooleanExtra("TAKE", false)) {
                // The camera writes to a named cache file passed as a FileProvider URI with the
                // package name plus .fileprovider as authority. If no such provider covers the
                // file, getUriForFile throws IllegalArgumentException, which the catch turns into
                // back().
                takeFile = new File(getExternalCacheDirOrCache(), "IMG_" + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", takeFile));
                startActivityForResult(intent, REQUEST_TAKE);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        } catch (RuntimeException e) {
            // Also covers ActivityNotFoundException, which is thrown when no app handles the
            // intent.
            back();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takeFile != null) {
            outState.putString(STATE_TAKE_FILE, takeFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation and any other non-OK code end with RESULT_CODE_BACK.
        if (resultCode != RESULT_OK) {
            back();
            return;
        }
        try {
            File source;
            if (requestCode == REQUEST_TAKE) {
                // The camera output is already a local file; only gallery URIs need copying into
                // the cache.
                source = takeFile;
            } else if (data != null && data.getData() != null) {
                source = copyToCache(data.getData());
            } else {
                back();
                return;
            }
            // Catches both a null from copyToCache and a camera file that was never written,
            // before anything reads it.
            if (source == null || !source.exists()) {
                back();
                return;
            }
            File result = ImagePicker.getInstance().isCrop() ? crop(source) : source;
            ImageItem item = new ImageItem();
            item.name = result.getName();
            item.path = result.getAbsolutePath();
            item.size = result.length();
            // Marked as JPEG for every item, even when crop is off and the copied source is in
            // another format.
            item.mimeType = "image/jpeg";
            item.addTime = result.lastModified();
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            // The shared selection is replaced rather than appended to, so afterwards it holds
            // only this one item.
            ImagePicker.getInstance().getSelectedImages().clear();
            ImagePicker.getInstance().getSelectedImages().addAll(items);
            Intent intent = new Intent();
            intent.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, intent);
            finish();
        } catch (IOException e) {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        setResult(ImagePicker.RESULT_CODE_BACK);
        finish();
    }

    private File getExternalCacheDirOrCache() {
        File dir = getExternalCacheDir();
        return dir != null ? dir : getCacheDir();
    }

    /**
     * Copies the URI's bytes in 8 KB chunks into a new cache file. Returns null when the resolver
     * gives no stream.
     */
    private File copyToCache(Uri uri) throws IOException {
        File target = new File(getExternalCacheDirOrCache(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    /**
     * Cuts a centred region and scales it. With saveRectangle on, focus 280x140 and a 1000x800
     * image, scale = min(1000/280, 800/140) = min(3.57, 5.71) = 3.57. That gives a 1000x500 crop
     * at offset (0, 150). Without saveRectangle the same image gives an 800x800 crop at (100, 0).
     * An undecodable file is returned unchanged.
     */
    private File crop(File source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return source;
        }
        ImagePicker picker = ImagePicker.getInstance();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth;
        int cropHeight;
        if (picker.isSaveRectangle() && picker.getFocusWidth() > 0 && picker.getFocusHeight() > 0) {
            float scale = Math.min(width / (float) picker.getFocusWidth(), height / (float) picker.getFocusHeight());
            cropWidth = Math.round(picker.getFocusWidth() * scale);
            cropHeight = Math.round(picker.getFocusHeight() * scale);
        } else {
            cropWidth = cropHeight = Math.min(width, height);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, picker.getOutPutX()), Math.max(1, picker.getOutPutY()), true);
        File target = new File(getExternalCacheDirOrCache(), "CROP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            // Writes JPEG at quality 90 whatever the source format was.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return target;
    }
}
