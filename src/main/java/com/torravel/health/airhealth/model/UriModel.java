package com.torravel.health.airhealth.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torravel.health.airhealth.widget.zxing.decoding.RGBLuminanceSource;
import com.torravel.health.other.toast.ToastMaker;

import java.util.Hashtable;

public class UriModel implements Parcelable {


    public String hostName;
    public String pathName;
    public String query;
    public String id;

    private Bitmap scanBitmap;

    public String getUri(){

        StringBuilder sb = new StringBuilder();

        sb.append("dravanex://");
        sb.append(hostName);
        sb.append("/");
        sb.append(pathName);
        sb.append("?");
        sb.append(query);
        sb.append(id);

        return sb.toString();

    }

    /**
     * 描述：扫描图片
     */
    public Result scanningImage(String path) {
        if(TextUtils.isEmpty(path)){
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and returns no
        // bitmap; scanBitmap is assigned again below.
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Scales the image so its height is about 200 pixels. A 1000-pixel-tall image gives 5, and
        // images under 200 pixels give 0, which is raised to 1. BitmapFactory rounds inSampleSize
        // down to a power of two, so 5 acts as 4.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded returns null, the same result as an empty path.
        if (scanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        // Any decode exception, including when no QR code is found, is printed and turned into a
        // null result.
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void turnTo(String content, final Activity activity) {
        if (content.contains("dravanex://club/detail?code=")) {
            String code = content.substring(28, content.length());
            hostName = "club";
            pathName = "detail";
            query = "code=";
            id = code;

        } else if (content.contains("dravanex://users/detail?code=")) {
            String code = content.substring(29, content.length());
            hostName = "users";
            pathName = "detail";
            query = "code=";
            id = code;
        } else if (content.contains("dravanex://report/detail?id=")) {
            String code = content.substring(28, content.length());
            hostName = "report";
            pathName = "detail";
            query = "id=";
            id = code;
        }
        // This is a separate if, not an else branch. A device link is rebuilt with "/" before the
        // id instead of "?" and launched here. Any other content, including text that matches no
        // prefix, goes to navigate with whatever fields are currently set.
        if (content.contains("dravanex://device/detail/")) {
            String key = content.substring(25, content.length());
            hostName = "device";
            pathName = "detail";
            id = key;
            StringBuilder sb = new StringBuilder();
            sb.append("dravanex://");
            sb.append(hostName);
            sb.append("/");
            sb.append(pathName);
            sb.append("/");
            sb.append(id);
            Uri uri = Uri.parse(sb.toString());
            try {
                // Keys of 17 characters or fewer get a toast instead of launching; an 18-character
                // key launches.
                if (key.length() > 17) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } else {
                    // The toast is posted to the UI thread, so this path works when turnTo is
                    // called from a background thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastMaker.show(activity, "未识别二维码");
                        }
                    });

                }
            } catch (Exception e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastMaker.show(activity, "未识别二维码");
                    }
                });

            }
        } else {
            navigate(activity);
        }
    }

    public void navigate(final Activity activity) {
        navigate(activity, "未识别二维码");
    }

    /**
     * startActivity throws when no activity handles the link, and msg is shown instead. The toast
     * here is not posted with runOnUiThread, so this method expects the caller to be on the UI
     * thread.
     */
    public void navigate(final Activity activity, String msg) {
        Uri uri = Uri.parse(getUri());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastMaker.show(activity, msg);
        }
    }

    public UriModel() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the link parts are written; scanBitmap is not, so a recreated instance has no bitmap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hostName);
        dest.writeString(this.pathName);
        dest.writeString(this.query);
        dest.writeString(this.id);
    }

    public UriModel(Parcel in){
        this.hostName = in.readString();
        this.pathName = in.readString();
        this.query = in.readString();
        this.id = in.readString();
    }

    public static final Creator<UriModel> CREATOR = new Creator<UriModel>() {
        @Override
        public UriModel createFromParcel(Parcel source) {
            return new UriModel(source);
        }

        @Override
        public UriModel[] newArray(int size) {
            return new UriModel[size];
        }
    };
}
