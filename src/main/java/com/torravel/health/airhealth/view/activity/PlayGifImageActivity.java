/*
 * Plays a GIF from a raw resource and then closes the activity. getCallIntent passes a code and a
 * raw resource id, and initData reads both back. If the app is not in the background, initData
 * starts a sound through PlaySoundService. It then loads the GIF into the bound view and finishes
 * the activity when the animation completes or when the GIF cannot be shown.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.system.widget.PlaySoundService;
import com.torravel.health.wristband.util.BackgroundUtil;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PlayGifImageActivity extends BaseActivity {
    @Bind(R.id.giv)
    GifImageView gifImageView;
    /**
     * These are the intent extra keys shared by getCallIntent and initData.
     */
    public final static String CODE = "code";
    public final static String RESID = "res_id";
    int resId;
    int code;

    public static Intent getCallIntent(Context ctx, int code,int resId) {
        return new Intent(ctx, PlayGifImageActivity.class).putExtra(CODE, code).putExtra(RESID, resId);
    }

    @Override
    protected void initData() {
        resId = getIntent().getIntExtra(RESID, 0);
        code = getIntent().getIntExtra(CODE, 0);
        // The sound starts only when BackgroundUtil reports that the app is not in the background.
        if(!BackgroundUtil.isBackground(this)){
            startService(PlaySoundService.getCallIntent(this, R.raw.shake_kicking_voice));
        }

        GifDrawable gifFromResource = null;
        try {
            gifFromResource = new GifDrawable(getCtx().getResources().openRawResourceFd(resId));
            gifImageView.setImageDrawable(gifFromResource);
            // Finishes with RESULT_CANCELED after the animation completes.
            gifFromResource.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closes the activity at once in two cases: the load failed and gifFromResource is still
        // null, or the drawable already reports its animation as completed.
        if(gifFromResource == null || gifFromResource.isAnimationCompleted()){
            finish();
        }
    }


    @Override
    protected int getResId() {
        return R.layout.play_gifimage_activity;
    }
}
