/*
 * Shows the about screen: the title, the installed version label and a marker for a newer version.
 * It also offers entries to rate the app, check for updates and open the protocol and privicy
 * pages. The presenter is attached in initData before it starts and reports back through
 * showNewVersion; onDestroy releases it.
 */
package com.torravel.health.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.base.http.Api;
import com.torravel.health.other.toast.ToastMaker;
import com.torravel.health.system.presentation.AboutPresenter;
import com.torravel.health.system.presentation.impl.AboutPresenterImpl;
import com.torravel.health.system.view.behavior.IAboutView;
import com.torravel.health.user.view.activity.ProtocolActivity;

//关于
public class AboutActivity extends BaseActivity implements IAboutView {

    AboutPresenter aboutPresenter = new AboutPresenterImpl();
    @Bind(R.id.newVersionIv)
    ImageView newVersionIv;
    @Bind(R.id.versionTv)
    TextView versionTv;

    public static Intent getCallIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void initData() {

        getTitleBar().setCaptionText("关于");
        aboutPresenter.setView(this);
        // setView must come first so the presenter has a view to call back, for example through
        // showNewVersion, once initData has run.
        this.aboutPresenter.initData();

        versionTv.setText("轻牛 " + Api.APP_VERSION);
    }

    @Override
    protected void initThemeColor() {
        getTitleBar().initThemeColor(getThemeColor());
    }

    @Override
    public void showNewVersion() {
        // The marker is only ever made visible here; nothing on this screen hides it again.
        newVersionIv.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.l_score)
    void onDoScoreClick() {
        // Opens this package's page through a market: URI. If no installed app handles it,
        // startActivity throws, and the catch shows a toast asking the user to install a market
        // app instead.
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            ToastMaker.show(this,"请安装相关市场，如应用宝等");
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        aboutPresenter.destroy();
    }

    @OnClick(R.id.newVersionLy)
    void onVersionClick() {
        aboutPresenter.checkVersion();
    }

    @Override
    protected int getResId() {
        return R.layout.system_about_activity;
    }

    @OnClick(R.id.protocolTv)
    void onProtocolClick() {
        startActivity(ProtocolActivity.getCallIntnt(this, true));
    }

    @OnClick(R.id.privicyTv)
    void onPrivicyClick() {
        startActivity(ProtocolActivity.getCallIntnt(this, false));
    }
}
