/*
 * Modal loading dialog in the customProgressDialog style, centered on screen, with a spinning
 * logo, a text line and a cancel button. The constructor sets the layout before ButterKnife.bind
 * so that the bound views exist, and makes the dialog not cancelable, so the back key cannot close
 * it and the cancel button, which just dismisses, is the way out. Each show restarts the logo's
 * loading animation.
 */
package com.torravel.health.other.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravel.health.R;

/**
 * 自定义进度等待对话框
 */
public class WebProgress extends Dialog {
    @Bind(R.id.ProgressLogoIv)
    ImageView mProgressLogoIv;
    @Bind(R.id.LoadingTv)
    TextView mLoadingTv;
    @Bind(R.id.cancelBtn)
    Button mCancelBtn;
    private Runnable showCancelTask;
    private Runnable cancelAction;

    public WebProgress(Context context) {
        super(context, R.style.customProgressDialog);
        setContentView(R.layout.web_progress_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        ButterKnife.bind(this);
        this.setCancelable(false);
    }


    @Override
    public void show() {
        super.show();
        mProgressLogoIv.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
    }


    @OnClick(R.id.cancelBtn)
    public void onCancelBtnClick() {
        dismiss();
    }

    public static WebProgress createDialog(Context context) {
        return new WebProgress(context);
    }

    public WebProgress setCancelAction(Runnable runnable) {
        this.cancelAction = runnable;
        return this;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setLoadingStr(String loadingStr) {
        // The views are bound in the constructor, so this works before or after show.
        mLoadingTv.setText(loadingStr);
    }


}
