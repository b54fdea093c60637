/*
 * Offers three actions on one picture file, by index: 0 copies it into the public Pictures folder
 * after a storage permission check, 1 shares it, and 2 scans it for a QR code. onLongClick shows
 * these actions as a centered popup menu, and GeneralPictureFragment calls onclickShare from its
 * own menu. The activity passed in serves permission requests, sharing, toasts, broadcasts and
 * UI-thread work. The scan stores the UriModel it creates in a field that turnTo reads.
 */
package com.torravel.health.main.widget.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.torravel.health.airhealth.model.UriModel;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.file.FileUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.popupwindow.MenuPopupWindow;
import com.torravel.health.permission.PermissionRepeater;

import java.io.File;

import kotlin.Unit;

public class LongClickListener implements View.OnLongClickListener {

    private String filePath;
    private String url;
    private Activity activity;
    /**
     * Assigned by the scan thread in case 2; turnTo reads it, so turnTo depends on a scan having
     * run first.
     */
    UriModel uriModel;

    public LongClickListener(Activity activity, String url,String filePath) {
        this.activity = activity;
        this.url = url;
        this.filePath=filePath;
    }

    private String getString(int resId) {
        return activity.getString(resId);
    }

    public void onclickShare(int position) {
        switch (position) {
            case 0:
                // The callback gets whether permission was granted and returns Unit.INSTANCE
                // because it is a Kotlin function type; on refusal nothing is saved. The activity
                // must be a FragmentActivity for the cast.
                PermissionRepeater.requestStoragePermission((FragmentActivity) activity, "您未授予轻牛存储权限,无法保存图片,请在权限管理中开启存储权限", aBoolean -> {
                    if (aBoolean)
                        saveBitmapToPictureDir();
                    return Unit.INSTANCE;
                });

                break;
            case 1:
                // A PhotoViewActivity adds its shareType and dataId to the share; any other
                // activity shares only the file.
                if (activity instanceof PhotoViewActivity){
                    PhotoViewActivity photoViewActivity = (PhotoViewActivity) activity;
                    ShareHelper.pictureShareToAll(activity,filePath,photoViewActivity.shareType,photoViewActivity.dataId);
                }else {
                    ShareHelper.pictureShareToAll(activity,filePath);
                }
                break;
            case 2:
                // Decoding runs on a new thread so the scan stays off the main thread; turnTo is
                // then called from that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uriModel = new UriModel();
                        com.google.zxing.Result result = uriModel.scanningImage(filePath);
                        // Only a decoded result that holds the link scheme after recode is passed to turnTo.
                        if (result != null && StringUtils.recode(result.toString()).contains("dravanex://")) {
                            String orderNum = StringUtils.recode(result.toString());
                            turnTo(orderNum);
                        } else {
                            // This worker thread has no Looper, so navigate runs on the main thread.
                            activity.runOnUiThread(() -> new UriModel().navigate(activity));
                        }
                    }
                }).start();

                break;
        }

    }

    public void turnTo(String shareCode) {
        // Codes without the link scheme are ignored; uriModel must already be set by a scan.
        if (shareCode.contains("dravanex://")) {
            uriModel.turnTo(shareCode, activity);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Labels are in the same order as the cases of onclickShare, so the tapped index selects
        // the action.
        new MenuPopupWindow.Builder().context(activity).menus(new String[]{"保存", "分享", "识别图中二维码"}).onItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int pos, String s) {
                onclickShare(pos);
            }
        }).build().showAtLocation(v, Gravity.CENTER, 0, 0);
        // Returning true consumes the long press so no click follows it.
        return true;
    }


    private void saveBitmapToPictureDir() {
        // Without mounted external storage the user gets a toast and nothing is copied.
        if (!FileUtils.isExternalStorageMounted()) {
            ToastMaker.show(activity, "该设备没有内存卡，无法操作");
            return;
        }
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                String srcPath = params[0];
                File file = new File(srcPath);
                // The name is the current time in milliseconds, so saves made in different
                // milliseconds get distinct files under Pictures/dravanex.
                String outPath = System.currentTimeMillis() + ".jpg";
                String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                String targetPath = picturesDir + File.separator + "dravanex" + File.separator + outPath;
                FileUtils.copyFile(file, new File(targetPath));
                // The media scanner broadcast makes the copied file visible to gallery apps.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + targetPath)));
                return targetPath;
            }

            @Override
            protected void onPostExecute(String s) {
                ToastMaker.show(activity, "保存成功");
            }
        }.execute(filePath);
    }
}
