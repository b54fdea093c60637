/*
 * Shows a full-screen guide image over an activity through a single shared instance. initGuide
 * builds an ImageView for the drawable and posts message 1; a second later the main-thread handler
 * adds the view to that activity's WindowManager, and a tap on the view removes it. A lifecycle
 * callback bound to the same activity cancels a pending add, detaches the view and drops the
 * stored activity, window manager and view once that activity is destroyed.
 */
package com.torravel.health.main.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torravel.health.other.ui.UIUtils;

public class GuideUtil {
    private boolean isFirst = true;
    private static GuideUtil instance;
    private Context context;
    private WindowManager windowManager;
    private ImageView imgView;

    private GuideUtil() {}

    public static GuideUtil getInstance() {
        synchronized (GuideUtil.class) {
            if (instance == null) {
                instance = new GuideUtil();
            }
        }

        return instance;
    }

    /**
     * Built on the main looper, so the addView for message 1 runs on the UI thread whichever
     * thread called initGuide.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();

                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.format = PixelFormat.RGBA_8888;
                // Placed at the top-left and sized to the screen dimensions UIUtils holds, so the
                // image covers the whole screen.
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.width = UIUtils.screenWidth;
                params.height = UIUtils.screenHeight;
                windowManager.addView(imgView, params);
            }
        }
    };

    public void initGuide(Activity context, int imgRes) {
        // Returns at once when isFirst is false; only setFirst changes that flag.
        if (isFirst == false) {
            return;
        }
        this.context = context;
        windowManager = context.getWindowManager();
        imgView = new ImageView(context);
        final Activity activity = context;
        context.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed != activity) {
                    return;
                }
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                // If a later initGuide stored another activity, that newer state is left
                // untouched.
                if (GuideUtil.this.context != activity) {
                    return;
                }
                // Cancels an add still pending, so no view goes onto a destroyed activity's
                // window.
                handler.removeMessages(1);
                // The view is unattached while message 1 is pending or after a tap has removed it.
                if (imgView.getParent() != null) {
                    windowManager.removeViewImmediate(imgView);
                }
                GuideUtil.this.context = null;
                windowManager = null;
                imgView = null;
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity a) {}

            @Override
            public void onActivityResumed(Activity a) {}

            @Override
            public void onActivityPaused(Activity a) {}

            @Override
            public void onActivityStopped(Activity a) {}

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {}
        });
        imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // FIT_XY stretches the drawable to the view's size, ignoring its aspect ratio.
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageResource(imgRes);
        handler.sendEmptyMessageDelayed(1, 1000);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                windowManager.removeView(imgView);
            }
        });
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }
}
