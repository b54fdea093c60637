/*
 * Full-screen web page screen whose webView field is bound from the layout via @Bind.
 * getCallIntent stores a title, URL and optional share strings; initData reads them, sets up the
 * title bar and share action, configures the WebView and loads the URL. Every link click is
 * reloaded inside this same WebView, certificate errors are put to the user, finish() steps back
 * through history first, and onDestroy stops and releases the WebView.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.airhealth.view.behavior.WebActivityView;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.measure.nativeview.widget.CustomTextDialog;
import com.torravel.health.other.share.ShareDialog;
import com.torravel.health.other.share.ShareHelper;

/**
 * 显示Web页面的Activity
 */
public class WebTransparentActivity extends BaseActivity implements WebActivityView {
    /**
     * Set by the matching ViewBinder's bind and cleared by its unbind; initData and finish
     * dereference it without a null check.
     */
    @Bind(R.id.webView)
    WebView webView;

    /**
     * A null array reads back as null in initData, so no share icon is added.
     */
    public static Intent getCallIntent(Context context, String title, String url, String[] shareStrings) {
        Intent intent = new Intent(context, WebTransparentActivity.class);
        intent.putExtra("key_title_text", title);
        intent.putExtra("key_web_url", url);
        intent.putExtra("key_share_strings", shareStrings);
        return intent;
    }

    /**
     * Stores no share extra, so the share icon stays off.
     */
    public static Intent getCallIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebTransparentActivity.class);
        intent.putExtra("key_title_text", title);
        intent.putExtra("key_web_url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the status bar; the flags are placed on the window before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getResId() {
        return R.layout.web_view_transparent_activity;
    }

    @Override
    protected void initData() {
        final String[] shareStrings = getIntent().getStringArrayExtra("key_share_strings");
        // Taken as-is: the title bar stays visible even without a title, and the URL comes only
        // from the extra, with no ACTION_VIEW handling.
        String title = getIntent().getStringExtra("key_title_text");
        String url = getIntent().getStringExtra("key_web_url");

        //判断是否有分享文字
        if (shareStrings != null) {
            getTitleBar().setRightIvResId(R.drawable.common_share);
        }
        // Tapping the right action opens the share dialog; only shareWebUrl acts, passing the
        // captured shareStrings on, and the other two callbacks do nothing.
        getTitleBar()
                .setCaptionText(title)
                .setRightClickAction(new Runnable() {
                    @Override
                    public void run() {
                        ShareDialog.Build builder = new ShareDialog.Build();
                        builder.contentType(2)
                                .includeMyCircles(false)
                                .listener(new ShareDialog.ShareTypeListener() {
                                    @Override
                                    public void shareWebUrl(int type) {
                                        new ShareHelper(WebTransparentActivity.this).webViewShareToAll(type, shareStrings);
                                    }

                                    @Override
                                    public void shareListView(int type) {

                                    }

                                    @Override
                                    public void sharePicture(int type) {

                                    }
                                })
                                .setContext(getTitleBar().getContext())
                                .build()
                                .show();
                    }
                })
                .showProgress();

        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        // NORMAL leaves the page's own layout unchanged rather than reflowing it.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLoadsImagesAutomatically(true);
        // Lets page scripts open windows, e.g. through window.open, without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler mHandler, SslError error) {
                CustomTextDialog.TextBuilder builder = new CustomTextDialog.TextBuilder();
                builder.setText(getString(R.string.ssl_certificate_fail))
                        .themeColor(((BaseApplication) getApplication()).getThemeColor())
                        .onCheckMessageListener(new CustomTextDialog.OnCheckMessageListener() {
                            @Override
                            public void onConfirmClick() {
                                mHandler.proceed();
                            }

                            @Override
                            public void onCancelClick() {
                                mHandler.cancel();
                                WebTransparentActivity.this.finish();
                            }
                        });
                builder.setButtonTexts(new String[]{getString(R.string.cancel), getString(R.string.android_continue)})
                        .setContext(WebTransparentActivity.this)
                        .build()
                        .show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webView != null && StringUtils.isNotEmpty(url)) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the progress shown in initData once a page finishes.
                getTitleBar().hideProgress();
            }
        });


        // Starts the first load; progress stays visible until onPageFinished.
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        // Any finish() call goes back one page while history exists and only closes the activity
        // when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading stops and the client is detached before destroy so no more page callbacks reach
        // this activity; the WebView is released before the superclass teardown.
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }
}
