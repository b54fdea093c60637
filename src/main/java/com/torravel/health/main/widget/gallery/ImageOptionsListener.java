/*
 * Shows a three-item menu for one image and carries out the chosen action: save, share or QR scan.
 * onLongClick opens a ListPopup whose item index goes to handleMenuSelection, which other classes
 * can also call directly with the same indices. Saving asks for storage permission, then copies
 * the file at imagePath on an AsyncTask, while sharing and QR scanning use imageUrl instead. QR
 * scanning runs on its own thread and stores the client it creates in urlHandler, which openAppUrl
 * then reads.
 */
package com.torravel.health.main.widget.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import com.google.zxing.Result;
import com.torravel.health.airhealth.circle.AirHealthClient;
import com.torravel.health.base.contract.ItemSelectListener;
import com.torravel.health.domain.format.file.StorageUtil;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.measure.model.PermissionUtils;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.other.widget.popup.ListPopup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;

public class ImageOptionsListener implements View.OnLongClickListener {
    private Activity activity;
    private String imagePath;
    private String imageUrl;
    /**
     * Assigned only inside the QR branch of handleMenuSelection, on a worker thread, and
     * openAppUrl depends on that assignment having happened.
     */
    AirHealthClient urlHandler;

    public ImageOptionsListener(Activity activity, String imagePath, String imageUrl) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }


    /**
     * 处理弹出菜单
     */
    public void handleMenuSelection(final int itemIdx) {
        // Indices follow the order of the menu item arrays: 0 save, 1 share, 2 QR scan; any other
        // index does nothing.
        switch (itemIdx) {
            case 0://选择保存
                PermissionUtils.requestPermissionOnce("android.permission.WRITE_EXTERNAL_STORAGE",
                        activity,
                        "您未授予示例健康存储权限,无法保存图片,请在权限管理中开启存储权限",
                        new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean granted) {
                                // saveImage runs only on a granted result; when permission is
                                // refused nothing more happens here.
                                if (granted)
                                    saveImage();
                                return Unit.INSTANCE;
                            }
                        }
                );
                break;
            case 1://选中分享
                // A PhotoViewActivity host also passes its shareType and dataId to the share call,
                // while any other host shares the URL alone.
                if (activity instanceof PhotoViewActivity) {
                    PhotoViewActivity photoViewActivity = ((PhotoViewActivity) this.activity);
                    ShareHelper.shareImage(activity, imageUrl, photoViewActivity.shareType, photoViewActivity.dataId);
                } else {
                    ShareHelper.shareImage(activity, imageUrl);
                }

                break;
            case 2://识别二维码
                // Decoding runs on a new thread, not the caller's; the success path calls
                // openAppUrl from that thread, while the failure path posts to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        urlHandler = new AirHealthClient();
                        Result result = urlHandler.decodeQrCode(imageUrl);
                        // The decoded text goes through convertIso88591ToGb2312 before isAppCode
                        // is checked; a null result and a failed check both lead to the
                        // decode-failed notice.
                        if(result!=null&& StringUtils.isAppCode(StringUtils.convertIso88591ToGb2312(result.toString()))){
                            String url = StringUtils.convertIso88591ToGb2312(result.toString());
                            openAppUrl(url);
                        }else{
                            // The failure notice is shown from the main thread, so this worker
                            // thread can finish.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new AirHealthClient().notifyDecodeFailed(activity);
                                }
                            });
                        }

                    }
                }).start();

                break;
        }
    }
    public void openAppUrl(String url){
        if(url.contains("examplehealth://")){
            urlHandler.openUrl(url,activity);
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        // The item order here defines the indices that handleMenuSelection switches on.
        ListPopup.Builder builder = new ListPopup.Builder();
        builder.setContext(activity)
                .setItems(new String[]{"保存", "分享", "识别图中二维码"})
                .setListener(new ItemSelectListener<String>() {
                    @Override
                    public void onItemSelected(int itemIdx, String item) {
                        handleMenuSelection(itemIdx);
                    }
                }).build().showAtLocation(v, Gravity.CENTER, 0, 0);
        // Returning true consumes the long press, so the view's other long-click handling does not
        // run.
        return true;
    }


    /**
     * 保存图片
     */
    private void saveImage() {
        // Without external storage the method shows a toast and returns before starting the
        // background task.
        if (!StorageUtil.hasSdCard()) {
            ToastUtil.showToast(activity, "该设备没有内存卡，无法操作");
            return;
        }
        //保存图片
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The copy and the media-scan broadcast run on the background thread, and
                // onPostExecute then shows the toast on the main thread.
                return copyToPictures(params);
            }

            @Override
            protected void onPostExecute(String savePath) {
                showSaveSuccess(savePath);
            }

            protected String copyToPictures(String... params) {
                String filePath = params[0];
                File file = new File(filePath);
                // Names the copy after the current time in milliseconds, e.g. 1234567890123.jpg,
                // under Pictures/examplehealth in public external storage.
                String fileName = System.currentTimeMillis() + ".jpg";
                String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "examplehealth" + File.separator + fileName;
                StorageUtil.copyFile(file, new File(savePath));
                //通知媒体库生成图片
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath)));
                return savePath;
            }

            protected void showSaveSuccess(String savePath) {
                ToastUtil.showToast(activity, "保存成功");
            }

        }.execute(imagePath);
    }

}
