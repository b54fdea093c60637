/*
 * Runs a camera screen whose shutter can be pressed on screen or on the paired wristband.
 * initViews registers a local receiver and a TakePhoneListenerManager listener that rebroadcasts
 * "cmd_take_photo", switches the band into camera mode, and wires pinch-zoom and tap-to-focus on
 * the SurfaceView. The Camera is opened in onResume or surfaceCreated, set up through startPreview
 * and configureCamera, and released in onPause, surfaceDestroyed and changeCamera. Each shot is
 * rotated and saved on a worker thread, with photoReady blocking a second capture until that
 * finishes, and saved paths collect in photoPaths for the gallery.
 */
package com.torravel.health.wristband.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.wrist.photo.TakePhoneListenerManager;
import com.torravel.foreign.wrist.photo.TakePhotoListener;
import com.torravel.health.base.ui.activity.BaseActivity;
import com.torravel.health.domain.ble.BleLogger;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.measure.model.PermissionUtils;
import com.torravel.health.other.util.DensityUtil;
import com.torravel.health.other.image.ImageLoader;
import com.torravel.health.other.toast.ToastUtil;
import com.torravel.health.wristband.util.CurrentWristUtil;
import com.torravel.health.wristband.util.CameraHelper;
import com.torravel.health.wristband.util.WristUtilsKt;
import com.dravanex.health.R;
import com.dravanex.wrist.constant.WristCmdConst;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    @Bind(R.id.my_surfaceView)
    SurfaceView mSurfaceView;

    @Bind(R.id.openLight)
    ImageButton openLight;

    @Bind(R.id.focus_index)
    View focusIndex;
    private Camera camera;
    /**
     * The same value is the index passed to Camera.open and is compared against the CameraInfo
     * facing constants in onPictureTaken and onClickLight.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * 1 means one finger, and 2 means a pinch whose spacing passed 10 pixels; only state 2 makes
     * ACTION_MOVE zoom.
     */
    private int touchState;
    /**
     * Finger distance at the moment the second pointer went down, used as the baseline for the
     * zoom ratio.
     */
    private float touchSpacing;
    /**
     * The last ACTION_DOWN position is kept because the click listener receives no coordinates and
     * uses these as the focus point.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Accumulated zoom step, clamped by zoom to the range 0..getMaxZoom().
     */
    int zoomLevel = 0;

    @Bind(R.id.bootomRly)
    View bootomRly;

    @Bind(R.id.lookPictureIv)
    ImageView imageView;

    private Handler handler = new Handler();
    SurfaceHolder surfaceHolder;
    /**
     * Set to false from takePicture until the worker thread finishes, so extra triggers from the
     * button or the band are dropped in the meantime.
     */
    boolean photoReady = true;
    ArrayList<String> photoPaths = new ArrayList<>();

    /**
     * The last mode set by applyFlashMode; startPreview applies it again to every reopened camera,
     * so it survives camera switches and resume.
     */
    String flashMode = "off";
    TakePhotoReceiver takePhotoReceiver;
    /**
     * Shared between focusAtPoint and setMeteringArea: the first fills it and writes it back, and
     * the second changes it in between.
     */
    Camera.Parameters cameraParameters;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_camera;
    }

    @Override
    protected void initViews() {

        takePhotoReceiver = new TakePhotoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cmd_take_photo");
        intentFilter.addAction("cmd_wristband_error");
        // Registered for both actions, but onReceive acts only on cmd_take_photo. onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(takePhotoReceiver, intentFilter);
        // The band's take-photo packet reaches TakePhoneListenerManager; while this screen is open
        // it is the shutter trigger.
        TakePhoneListenerManager.INSTANCE.setMListener(new TakePhotoListener() {
            @Override
            public void onTakePhoto() {
                LocalBroadcastManager.getInstance(CameraActivity.this).sendBroadcast(new Intent("cmd_take_photo"));
            }
        });
        // Camera mode is sent only when a band MAC is stored; onDestroy turns it off under the
        // same check.
        if (!CurrentWristUtil.INSTANCE.getCurrentWristMac().isEmpty())
            WristUtilsKt.setWristState(this, WristCmdConst.CMD_TYPE_CAMERA_MODEL, true);
        surfaceHolder = mSurfaceView.getHolder();
        // Push buffers are needed for camera preview on old API levels; newer ones set this on
        // their own.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The callbacks from this holder open, restart and release the camera as the surface comes
        // and goes.
        surfaceHolder.addCallback(this);


        // An empty listener makes the bottom bar clickable, so the bar takes taps on itself and
        // they do not reach the views beneath it.
        bootomRly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index so that POINTER_DOWN and POINTER_UP for any
                // finger match these cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchState = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        touchSpacing = CameraHelper.getFingerSpacing(event);
                        // A pinch starts only above 10 pixels of spacing, which keeps a near-zero
                        // baseline out of the division below.
                        if (CameraHelper.getFingerSpacing(event) > 10f) {
                            touchState = 2;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        // Lifting any finger ends the pinch; a new second finger must go down
                        // again before zooming resumes.
                        touchState = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchState == 1) {

                        } else if (touchState == 2) {
                            float newDist = CameraHelper.getFingerSpacing(event);
                            if (newDist > 10f) {
                                // Relative change from the baseline. With a baseline of 200, a
                                // spacing of 500 gives 1.5, which truncates to +1 step, and 300
                                // gives 0.5, which truncates to 0. A spacing of 150 gives -0.25,
                                // which is scaled to -2.5 and truncates to -2. The baseline is not
                                // reset, so each MOVE event while the pinch is held adds its step
                                // again.
                                float scale = (newDist - touchSpacing) / touchSpacing;
                                if (scale < 0) {
                                    scale = 10 * scale;
                                }
                                zoom((int) scale);
                            }
                        }
                        break;
                }
                // Returning false lets the view's own touch handling run, and that is how a tap
                // reaches the click listener below.
                return false;
            }
        });
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Errors here, such as a released or null camera, are caught so the focus
                    // indicator still shows.
                    focusAtPoint((int) touchDownX, (int) touchDownY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        focusIndex.getLayoutParams());
                // The 60-pixel offset places the indicator's top-left corner up and to the left of
                // the touch point.
                rl.setMargins((int) touchDownX - 60, (int) touchDownY - 60, 0, 0);
                focusIndex.setLayoutParams(rl);

                focusIndex.setVisibility(View.VISIBLE);
                ScaleAnimation sa = new ScaleAnimation(3f, 1f, 3f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                // The indicator shrinks from 3x to 1x about its centre over 800 ms and is hidden
                // at 700 ms, just before the animation ends.
                sa.setDuration(800);
                focusIndex.startAnimation(sa);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        focusIndex.setVisibility(View.INVISIBLE);
                    }
                }, 700);
            }
        });

    }

    /**
     * Adds the step to zoomLevel and clamps it. For example, with a maximum of 30, a level of 29
     * and a step of 3, the sum of 32 becomes 30. The zoom is applied smoothly when the camera
     * supports that, and through the parameters otherwise. Any exception, including one from a
     * null camera, is swallowed.
     */
    private void zoom(int out) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                zoomLevel += out;
                if (zoomLevel < 0) {
                    zoomLevel = 0;
                } else if (zoomLevel > parameters.getMaxZoom()) {
                    zoomLevel = parameters.getMaxZoom();
                }
                if (parameters.isSmoothZoomSupported()) {
                    camera.startSmoothZoom(zoomLevel);
                } else {
                    parameters.setZoom(zoomLevel);
                    camera.setParameters(parameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending autofocus and loads fresh parameters into the shared field before
     * setMeteringArea changes them. It writes them back and then starts a delayed autofocus.
     */
    private void focusAtPoint(int x, int y) {
        camera.cancelAutoFocus();
        cameraParameters = camera.getParameters();
        // Metering areas exist only from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setMeteringArea(x, y);
        }
        camera.setParameters(cameraParameters);
        startAutoFocus();
    }

    /**
     * The area is set only when the camera supports at least one metering area. The focus mode is
     * set when the camera supports it.
     */
    private void setMeteringArea(int x, int y) {
        if (cameraParameters.getMaxNumMeteringAreas() > 0)
            cameraParameters.setMeteringAreas(CameraHelper.getInstance().getFocusAreas(x, y));
        if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    /**
     * A worker thread waits 100 ms and then calls autoFocus. On success, configureCamera applies
     * FOCUS_MODE_AUTO and the sizes again, replacing the continuous mode that setMeteringArea may
     * have chosen. The callback arrives on the looper of the thread that opened the camera, the
     * main thread here, so configureCamera can resize mSurfaceView.
     */
    private void startAutoFocus() {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The camera can be released and set to null during the sleep.
                if (camera != null) {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                configureCamera(camera);
                            }
                        }
                    });

                }
            }
        }.start();

    }

    @OnClick(R.id.back)
    public void onClickback() {

        finish();
    }

    @OnClick(R.id.lookPictureIv)
    public void onClickPicture() {
        // Opens the viewer only with a storage grant and at least one saved photo, starting at the
        // newest one (index size - 1).
        PermissionUtils.requestPermissionOnce("android.permission.WRITE_EXTERNAL_STORAGE", getBaseActivity(), "您未授权星禾存储权限,将无法打开相册,请在权限管理中开启存储权限", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean granted) {
                if (granted) {
                    if (photoPaths.size() > 0)
                        startActivity(PhotoViewActivity.newIntentForUrls(CameraActivity.this, photoPaths, photoPaths.size() - 1));
                }
                return Unit.INSTANCE;
            }
        });

    }

    @OnClick(R.id.takePhoto)
    public void onClickPhoto() {
        if (photoReady && camera != null) {
            photoReady = false;
            // No shutter or raw callbacks are given, so only the JPEG data reaches
            // pictureCallback.
            camera.takePicture(null, null, pictureCallback);
        }
    }


    /**
     * Decodes, rotates and saves each JPEG on a new thread so the main thread is not blocked. It
     * restarts the preview and then re-enables the shutter.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        public void onPictureTaken(final byte[] data, final Camera camera) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Matrix matrix = new Matrix();
                        // The back camera turns 90°. The front camera turns 90° above API 23 and
                        // 270° otherwise. For example, a 4000x3000 landscape JPEG comes out as a
                        // 3000x4000 portrait bitmap.
                        switch (cameraId) {
                            case Camera.CameraInfo.CAMERA_FACING_BACK:
                                matrix.preRotate(90); /*翻转90度*/

                                break;
                            case Camera.CameraInfo.CAMERA_FACING_FRONT:

                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    /*翻转90度*/
                                    matrix.preRotate(90);
                                } else {
                                    matrix.preRotate(270);
                                }

                                break;
                        }
                        final Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        // Saving happens inside the permission callback; without a grant, the
                        // rotated bitmap is not written.
                        PermissionUtils.requestPermissionOnce("android.permission.WRITE_EXTERNAL_STORAGE", getBaseActivity(), "您未授权星禾 存储 权限,将无法打开相册,请在权限管理中开启存储权限", new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean granted) {
                                if (granted) {
                                    saveBitmap(getBaseContext(), bmp2);
                                }
                                return Unit.INSTANCE;
                            }
                        });
                        // takePicture stops the preview, so it has to be started again or the
                        // screen stays frozen.
                        CameraActivity.this.camera.stopPreview();
                        CameraActivity.this.camera.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This sits outside the try, so a failed decode or save still re-enables the
                    // shutter.
                    photoReady = true;
                }
            }).start();

        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Nothing is done until a camera is open; otherwise the preview restarts for the new
        // surface size and focus runs again.
        if (camera == null) return;
        camera.stopPreview();
        startPreview(camera, holder);
        startAutoFocus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no camera yet, onResume opens one and starts the preview; otherwise the existing
        // camera is attached to the new surface.
        if (this.camera == null) {
            onResume();
        } else {
            startPreview(this.camera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released with the surface; onResume or surfaceCreated opens it again.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens a camera only when none is held. openCamera returns null on failure, and
        // startPreview then does nothing.
        if (camera == null) {
            camera = openCamera(cameraId);
            if (surfaceHolder != null) {
                startPreview(camera, surfaceHolder);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground so that other apps can
        // open it.
        releaseCamera();
    }

    @OnClick(R.id.openLight)
    public void onClickLight() {
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            ToastUtil.showCustomToast(this, "前置摄像头不支持闪光灯");
        } else {
            // This local value shadows the field; the cycle starts from the mode the camera
            // reports.
            String flashMode = camera.getParameters().getFlashMode();
            applyFlashMode(camera, flashMode);
        }
    }

    /**
     * Cycles off → on → auto → off and updates the field and the icon. From on, it goes to off
     * when auto is unsupported. For example, with supported modes [off, on] and the current mode
     * on, the flash turns off. A target mode the camera lacks, or a current mode outside these
     * three, leaves the flash unchanged, as does a null supported-mode list.
     */
    private void applyFlashMode(Camera camera, String flashMode) {
        if (camera != null && camera.getParameters() != null
                && camera.getParameters().getSupportedFlashModes() != null) {

            Camera.Parameters param = camera.getParameters();
            List<String> ls = camera.getParameters().getSupportedFlashModes();
            if ("off".equals(flashMode)) {
                if (ls.contains("on")) {
                    param.setFlashMode(param.FLASH_MODE_ON);
                    this.flashMode = param.FLASH_MODE_ON;
                    camera.setParameters(param);
                    openLight.setImageResource(R.drawable.camera_flash_on);
                }

            } else if ("on".equals(flashMode)) {
                if (ls.contains("auto")) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    this.flashMode = param.FLASH_MODE_AUTO;
                    openLight.setImageResource(R.drawable.camera_flash_auto);
                    camera.setParameters(param);
                } else if (ls.contains("off")) {
                    param.setFlashMode(param.FLASH_MODE_OFF);
                    openLight.setImageResource(R.drawable.camera_flash_off);
                    camera.setParameters(param);
                    this.flashMode = param.FLASH_MODE_OFF;
                }
            } else if ("auto".equals(flashMode)) {
                if (ls.contains("off")) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    this.flashMode = param.FLASH_MODE_OFF;
                    camera.setParameters(param);
                    openLight.setImageResource(R.drawable.camera_flash_off);
                }
            }
        }
    }

    @OnClick(R.id.cameraSwitch)
    public void changeCamera() {
        // NO.1 释放资源
        releaseCamera();
        // NO.2 切换 Camera
        // 获取摄像头个数
        int numberOfCameras = Camera.getNumberOfCameras();
        // Steps to the next index and wraps around. With two cameras, 1 goes to 0 and 0 goes to 1;
        // with one camera, it stays at 0.
        cameraId = (cameraId + 1) % numberOfCameras;
        // NO.3 获取 Camera 实例
        camera = openCamera(cameraId);
        if (surfaceHolder != null) {
            startPreview(camera, surfaceHolder);
        }
    }

    /**
     * Any failure, such as a camera in use, a missing permission or a bad index, gives null
     * instead of an exception.
     */
    private Camera openCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * Order: flash, then focus and sizes (which also resize the surface), then the display holder
     * and orientation, and finally startPreview. Only an IOException from setPreviewDisplay is
     * caught here.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) return;
        try {


            CameraHelper.getInstance().setFlashMode(camera, flashMode);

            configureCamera(camera);

            camera.setPreviewDisplay(holder);
            CameraHelper.getInstance().setCameraDisplayOrientation(this, cameraId, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the field to null makes every null check elsewhere see the camera as gone; a second
     * call does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors initViews: camera mode is turned off on the band only when a band MAC is
        // stored.
        if (!CurrentWristUtil.INSTANCE.getCurrentWristMac().isEmpty())
            WristUtilsKt.setWristState(this, WristCmdConst.CMD_TYPE_CAMERA_MODEL, false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(takePhotoReceiver);
        // Clearing the listener stops band shutter packets from reaching this finished screen.
        TakePhoneListenerManager.INSTANCE.setMListener(null);

    }

    public class TakePhotoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Photos are taken only on cmd_take_photo with an open camera; cmd_wristband_error is
            // received but not acted on.
            if (intent != null && intent.getAction().equals("cmd_take_photo") && camera != null) {
                onClickPhoto();
            }
        }
    }

    /**
     * Applies auto focus when supported, sets the preview size from CameraHelper, sets a picture
     * size picked with a width of 1000, and writes the parameters. It then resizes mSurfaceView to
     * the full screen width, with a height that follows the preview's aspect ratio.
     */
    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        Camera.Size previewSize = CameraHelper.choosePreviewSize(camera);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        BleLogger.logError("camlog", "previewSize 大小:", previewSize.width, previewSize.height);

        Camera.Size pictrueSize = CameraHelper.getInstance().selectSizeAtLeastWidth(parameters.getSupportedPictureSizes(), 1000);
        BleLogger.logError("camlog", "pictrueSize 大小:", pictrueSize.width, pictrueSize.height);
        parameters.setPictureSize(pictrueSize.width, pictrueSize.height);
        camera.setParameters(parameters);

// 调整mSurfaceView大小
        int h = DensityUtil.screenWidth * previewSize.width / previewSize.height;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.screenWidth, h);
        mSurfaceView.setLayoutParams(params);

        BleLogger.logError("camlog", "mSurfaceView 大小:", h, DensityUtil.screenWidth);

    }


    /**
     * Writes a JPEG at quality 100 into a "xinghe" folder under the external storage root, named
     * by the current milliseconds. On failure it shows a toast and returns without recording the
     * path. On success it asks the media scanner to index the file, appends the path to photoPaths
     * and shows a thumbnail.
     */
    public void saveBitmap(Context context, Bitmap bmp) {
        // 创建目录
        File appDir = new File(Environment.getExternalStorageDirectory(), "xinghe");
        if (!appDir.exists()) {
            // The mkdir result is ignored; if the folder is still missing, FileOutputStream throws
            // and the failure branch runs.
            appDir.mkdir();
        }
        // 命名图片
        String photoName = System.currentTimeMillis() + ".jpg";
        // 获取文件
        final File file = new File(appDir, photoName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The stream is also closed in finally; closing a FileOutputStream a second time does
            // nothing.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showCustomToast(context, "保存图片失败");
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file));
        context.sendBroadcast(intent);
        String photoPath = "file://" + file.getAbsolutePath();

        photoPaths.add(photoPath);
        // The thumbnail is posted to the main thread because this method is reached from the
        // picture worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.displayLocalImage(file.getAbsolutePath(), imageView);
            }
        });
    }

}
