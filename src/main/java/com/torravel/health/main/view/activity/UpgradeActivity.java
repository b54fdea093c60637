/*
 * Shows an upgrade prompt for the VersionData passed in the intent. On confirm it downloads the
 * package into the disk cache, updates a progress bar and percentage, and opens the system
 * installer when the download is done. When isForce is set, back is ignored until the download is
 * done, and cancel restarts this activity in a cleared task instead of closing the prompt. A
 * declined optional upgrade is recorded through VersionData.setNewVersion before the activity
 * finishes without animation.
 */
package com.torravel.health.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;
import com.torravel.health.domain.base.http.ApiConnection;
import com.torravel.health.domain.base.http.corepregress.listener.impl.UIProgressResponseListener;
import com.torravel.health.domain.other.file.FileUtils;
import com.torravel.health.domain.other.sp.SpHelper;
import com.torravel.health.main.model.VersionData;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.other.ui.UIUtils;

import java.io.File;

import okhttp3.Call;

public class UpgradeActivity extends NotNeedLoginActivity {
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.progressTv)
    TextView progressTv;
    @Bind(R.id.cancelBtn)
    Button cancelBtn;
    @Bind(R.id.confirmBtn)
    Button confirmBtn;
    @Bind(R.id.buttonBar)
    LinearLayout buttonBar;
    @Bind(R.id.captionProgressBar)
    ProgressBar captionProgressBar;
    VersionData versionData;
    /**
     * Set when the download completes or is cancelled after destruction; it lets back close a
     * forced prompt.
     */
    boolean isDone;

    SpHelper spHelper = SpHelper.getInstance();
    ApiConnection apiConnection = ApiConnection.getInstance();

    /**
     * Kept so the progress callback can cancel the download.
     */
    Call call;

    public static Intent getCallIntent(Context context, VersionData versionData) {
        return new Intent(context, UpgradeActivity.class).putExtra("data", versionData).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * initData reads getIntent(), so the new intent must be stored first or a running instance
     * would keep showing the old version data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    @Override
    protected int getResId() {
        return R.layout.upgrade_dialog;
    }

    @Override
    protected void initData() {
        versionData = getIntent().getParcelableExtra("data");
        // With no version data there is nothing to show, so the activity closes at once.
        if (versionData == null) {
            finish();
            return;
        }
        contentTv.setText(versionData.message);
        if (versionData.isForce) {
            cancelBtn.setText("退出");
        } else {
            cancelBtn.setText("暂不升级");
        }
        confirmBtn.setText("马上升级");

    }

    /**
     * Cancel gets a white fill with a 1 dp theme-colour outline, confirm a solid theme-colour
     * fill, both with 5 dp corners.
     */
    @Override
    protected void initThemeColor() {
        GradientDrawable cancelbg = new GradientDrawable();
        cancelbg.setColor(Color.WHITE);
        cancelbg.setStroke(UIUtils.dpToPx(1), getThemeColor());
        cancelbg.setCornerRadius(UIUtils.dpToPx(5));
        cancelBtn.setBackground(cancelbg);

        GradientDrawable confirmbg = new GradientDrawable();
        confirmbg.setColor(getThemeColor());
        confirmbg.setCornerRadius(UIUtils.dpToPx(5));
        confirmBtn.setBackground(confirmbg);
    }

    //下载
    @OnClick(R.id.confirmBtn)
    void onConfirmClick() {
        // The buttons are hidden for the rest of the download, so it cannot be started twice from
        // this prompt.
        buttonBar.setVisibility(View.GONE);
        progressTv.setVisibility(View.VISIBLE);
        captionProgressBar.setVisibility(View.VISIBLE);
        final String path = FileUtils.getDiskCacheDir(this) + "/TorraVel.apk";
        call = apiConnection.downloadFile(versionData.downloadUrl, path, new UIProgressResponseListener() {
            @Override
            public void onFailure(Throwable e) {
                ToastMaker.show(UpgradeActivity.this, "下载文件失败");
                finish();
            }

            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Integer percent, e.g. 512 of 2048 bytes gives 25; a zero or unknown length gives
                // 0 instead of dividing by zero.
                int percent = contentLength > 0 ? (int) (bytesRead * 100L / contentLength) : 0;

                // After destruction the views are no longer updated; the download is cancelled
                // instead.
                if (isDestroyed()) {
                    isDone = true;
                    call.cancel();
                    return;
                }

                captionProgressBar.setProgress(percent);
                progressTv.setText(percent + "%");
                if (done) {
                    isDone = true;
                    // 安装应用
                    Intent installApk = new Intent(Intent.ACTION_VIEW);
                    installApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installApk.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    startActivity(installApk);
                }
            }
        });
    }


    //取消
    @OnClick(R.id.cancelBtn)
    void onCancelClick() {
        // The new instance carries no version data, so its initData finishes it, leaving the
        // cleared task without this prompt.
        if (versionData.isForce) {
            Intent intent = new Intent(this, UpgradeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        versionData.setNewVersion(this, spHelper);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void finish() {
        // Suppresses the close animation for every finish, including the one after a failed
        // download.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back works unless the upgrade is forced and the download has not finished.
        if (isDone || !versionData.isForce) {
            super.onBackPressed();
        }
    }
}
