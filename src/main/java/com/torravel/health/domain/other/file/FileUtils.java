package com.torravel.health.domain.other.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torravel.health.base.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: the cache folder, copying, the path behind a content uri and a small app log.
 */
public class FileUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external cache folder when storage is mounted, else the internal one (no trailing slash). */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (isExternalStorageMounted()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    public static boolean copyFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * The file path behind a file:// or content:// uri, or null. A content uri with no file path
     * (a FileProvider's) is copied into the cache folder and that copy's path returned.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0
                    && cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) != null) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // A provider that does not know the data column has no file path: copied below.
        } finally {
            if (cursor != null) cursor.close();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            File copy = File.createTempFile("shared_", "_" + String.valueOf(uri.getLastPathSegment()).replace('/', '_'), new File(getDiskCacheDir(context)));
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Appends the text, stamped with the time, to app_log.txt in the cache folder. */
    public static void appendStringWithTime(String text) {
        Context context = BaseApplication.getAppContext();
        if (context == null) return;
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(getDiskCacheDir(context), "app_log.txt"), true);
            writer.write(stamp + " " + text + "\n");
        } catch (IOException ignored) {
        } finally {
            try { if (writer != null) writer.close(); } catch (IOException ignored) { }
        }
    }
}
