/*
 * Builds its layout in code during initData and scans straight away if the intent carries a URI.
 * Otherwise the album button runs pickImage, whose task calls scan once PhotoHandler has a file;
 * that needs onActivityResult forwarded to the handler. scan runs decode and then handleResult,
 * which checks the prefixes in a fixed order before falling back to the digit-code test. Every
 * unreadable or unroutable case shows a toast and restores the hint through reset.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torravel.health.airhealth.presentation.impl.CapturePresenterImpl;
import com.torravel.health.airhealth.view.behavior.ICaptureView;
import com.torravel.health.airhealth.widget.zxing.decoding.RGBLuminanceSource;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.airhealth.constant.TopicConst;
import com.torravel.health.domain.format.text.StringUtils;
import com.torravel.health.other.image.PhotoHandler;
import com.torravel.health.other.image.SelectPhotoTaskAdapter;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.widget.titlebar.TitleBar;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * The scan screen. With no camera here, the QR code is read from a picture: the image URI given as
 * the intent's data, or one picked from the album. The decoded text goes to the presenter by the
 * links the app encodes itself (TopicConst card links); a bare digit string is a circle code.
 */
public class CaptureActivity extends BaseActivity implements ICaptureView {

    private static final String HINT = "选择一张含有二维码的图片";

    CapturePresenterImpl capturePresenter = new CapturePresenterImpl();
    PhotoHandler photoHandler;
    TextView resultTv;

    @Override
    protected void initData() {
        // The presenter is given this view first, so it can report back from any scan, including
        // the one started below from the intent's URI.
        capturePresenter.setView(this);
        photoHandler = new PhotoHandler(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar bar = new TitleBar(this);
        bar.setCaptionText("扫一扫");
        bar.setBackClickAction(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bar.getTITLE_BAR_HEIGHT()));
        setTitleBar(bar);

        resultTv = new TextView(this);
        resultTv.setGravity(Gravity.CENTER);
        resultTv.setPadding(40, 80, 40, 40);
        root.addView(resultTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button pickBtn = new Button(this);
        pickBtn.setText("从相册选择二维码");
        pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(pickBtn, lp);
        setContentView(root);
        reset();

        // Runs after setContentView and reset, so resultTv exists when scan writes to it.
        Uri data = getIntent().getData();
        if (data != null) {
            scan(data);
        }
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    private void pickImage() {
        SelectPhotoTaskAdapter task = new SelectPhotoTaskAdapter.CommonSelectPhotoTaskAdapter(this) {
            @Override
            public void onFinish() {
                // Scans the file that the adapter filled in once selection finishes.
                scan(Uri.fromFile(targetFile));
            }
        };
        task.setMode(1);
        task.setNeedCompress(false);
        photoHandler.beginSelectPhoto(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the album result never reaches PhotoHandler and onFinish never
        // runs.
        photoHandler.onActivityResult(requestCode, resultCode, data);
    }

    /** Decodes the picture and hands the text on; an unreadable picture shows a toast. */
    void scan(Uri imageUri) {
        String text = decode(imageUri);
        if (text == null) {
            ToastMaker.show(this, "未识别二维码");
            reset();
            return;
        }
        // The raw text is shown even when handleResult later rejects it; reset then puts the hint
        // back.
        resultTv.setText(text);
        handleResult(text);
    }

    void handleResult(String result) {
        // Only the report branch parses a number, so this catch is for it. A report link whose
        // tail is not a long, such as one ending in abc, shows a toast instead of crashing.
        try {
            if (result.startsWith(TopicConst.KEY_CIRCLE_CARD_CODE)) {
                // Passes the part after the circle prefix as the id and the whole text alongside
                // it.
                capturePresenter.getCircleDetail(result.substring(TopicConst.KEY_CIRCLE_CARD_CODE.length()), result);
                return;
            }
            if (result.startsWith(TopicConst.KEY_REPORT_CARD_CODE)) {
                long serverId = Long.parseLong(result.substring(TopicConst.KEY_REPORT_CARD_CODE.length()));
                capturePresenter.findMeasuredDataWithServerId(serverId, result);
                return;
            }
        } catch (NumberFormatException e) {
            ToastMaker.show(this, "未识别二维码");
            reset();
            return;
        }
        // User and device links go to the presenter whole, for it to route.
        if (result.startsWith(TopicConst.KEY_USER_CARD_CODE) || result.startsWith(TopicConst.KEY_DEVICE_CODE)) {
            capturePresenter.turnTo(result);
        } else if (result.length() > 0 && result.length() <= 27 && StringUtils.isValidScanCode(result)) {
            // A bare circle code: the presenter opens the circle detail itself.
            capturePresenter.getCircleDetail(result, result);
        } else {
            // Everything else, including empty text or a code longer than 27 characters, is
            // rejected here.
            ToastMaker.show(this, "未识别二维码");
            reset();
        }
    }

    /** The QR text in the picture, or null. The picture is scaled down to about 1024 px. */
    String decode(Uri imageUri) {
        // Opens the stream twice: first for the bounds only, then for the pixels at the chosen
        // sample size.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(imageUri);
            if (in == null) return null;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sampleSize = 1;
            // For a 4000 px long side, 4000/2 = 2000 passes and gives a size of 2, then 4000/4 =
            // 1000 fails. Decoding therefore runs at 1/2, about 2000 px. Unknown bounds of -1
            // leave the size at 1.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= 1024) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            in = getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // A picture that cannot be decoded yields null, the same as a picture with no QR code.
            if (bitmap == null) return null;
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            // Reads the text as UTF-8 and lets the reader try harder. When no code is found or a
            // checksum fails, the reader throws and the catch turns that into null.
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap))), hints);
            return result.getText();
        } catch (Exception e) {
            // Any failure, including a URI that cannot be opened, becomes null.
            return null;
        }
    }

    /**
     * Restores the hint text. resultTv is created in initData, so this must not run before that.
     */
    @Override
    public void reset() {
        resultTv.setText(HINT);
    }
}
