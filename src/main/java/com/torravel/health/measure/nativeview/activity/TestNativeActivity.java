/*
 * Opens a web page in a WebView with JavaScript and zoom on and caching off, keeping link
 * navigation inside the view. SSL certificate errors are shown in a confirm dialog that lets the
 * user continue or leave. The back key walks the page history before closing the activity.
 */
package com.torravel.health.measure.nativeview.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.torravel.health.R;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.measure.nativeview.widget.CustomTextDialog;
import com.tencent.open.yyb.AppbarActivity;

public class TestNativeActivity extends AppbarActivity {
    private CheckBox mCheckBox;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.webView);

        webView.loadUrl("http://www.baidu.com");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The second setCacheMode call overrides this one, so pages are always fetched without the
        // cache.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        Drawable drawable=getResources().getDrawable( R.drawable.account_icon );
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        // WebChromeClient 辅助Webview处理js的对话框，网站图标，网站title,加载进度。
        // webViewClient主要辅助webview加载事件，比如url加载更改等其他事件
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
                                finish();
                            }
                        });

                builder.setButtonTexts(new String[]{getString(R.string.cancel),
                        getString(R.string.android_continue)
                })
                        .setContext(TestNativeActivity.this)
                        .build()
                        .show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);


    }
}
