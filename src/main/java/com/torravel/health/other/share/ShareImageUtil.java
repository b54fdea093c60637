/*
 * Renders a view into a bitmap and writes it as PNG to a path from PhotoHandler, or saves a bitmap
 * as JPEG into a vitalo folder under the public Pictures directory. The gallery save can be gated
 * by a one-time storage permission request and runs only when that request reports success. On
 * success it then broadcasts a media scan for the new file and shows a toast.
 */
package com.torravel.health.other.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.torravel.health.measure.model.PermissionUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.toast.ToastUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageUtil {

  public static String saveViewToFile(View view, Context context) {
    return writeViewBitmap(view, context);
  }

  public static String writeViewBitmap(View wholeView, Context context) {
    // The bitmap takes the view's current size, so the view must already be laid out; a zero width
    // or height makes createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(wholeView.getWidth(), wholeView.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    wholeView.draw(canvas);
    String outputPath = null;
    FileOutputStream fos = null;
      outputPath =PhotoHandler.getImagePath(context);
      try {
        fos = new FileOutputStream(outputPath);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        // The returned path is null whenever the file can't be opened or written, so callers must
        // check it before use.
        outputPath = null;
      }
      if (null != fos) {
        try {
          // The quality value of 100 has no effect for PNG, which is lossless.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
          fos.flush();
          fos.close();
        } catch (IOException e) {
          // on a write failure no path is returned
          outputPath = null;
        } finally {
          // This second close covers the case where compress or flush throws before the close in
          // the try block runs.
          try {
            fos.close();
          } catch (IOException ignored) {
          }
        }
      }
    return outputPath;
  }

  //保存图片到相册
  public static void saveBitmapWithPermission(final Context context, final Bitmap bitmap) {
    PermissionUtils.requestPermissionOnce(Manifest.permission.WRITE_EXTERNAL_STORAGE, context, "您未授予Vitalo存储权限,无法保存图片,请在权限管理中开启存储权限", new Function1<Boolean, Unit>() {
      @Override
      public Unit invoke(Boolean isSuccess) {
        if (isSuccess) {
          saveBitmapToGallery(context, bitmap);
        }
        return Unit.INSTANCE;
      }
    });
  }

  //保存图片到相册
  public static void saveBitmapToGallery(final Context context, final Bitmap bitmap) {
    File appDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "vitalo");
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    // Names come from the current millisecond time, so two saves in the same millisecond would
    // write to the same file.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtil.showToast(context, "保存图片失败");
      // The early return means a failed write triggers neither the media scan nor the success
      // toast.
      return;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException ignored) {
        }
      }
    }

    // 最后通知图库更新
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
    ToastUtil.showToast(context, "图片保存成功");
  }

}
