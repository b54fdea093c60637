/*
 * Shows the user agreement or the privacy agreement in a web view, with no login needed. Callers
 * build the intent with getCallIntnt, whose boolean extra chooses the document. initData sets the
 * WebView up for wide viewport, overview layout and pinch zoom, then sets the title and loads the
 * matching URL. onDestroy destroys the web view before the base class tears down.
 */
package com.torravel.health.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.torravel.health.R;
import com.torravel.health.base.view.activity.NotNeedLoginActivity;

public class ProtocolActivity extends NotNeedLoginActivity {
    @Bind(R.id.webView)
    WebView webView;

    public static String IS_PROTOCOL = "is_protocol";
    /**
     * The boolean is stored under IS_PROTOCOL, and initData reads it back from there.
     */
    public static Intent getCallIntnt(Context context, boolean isProtocol) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra(IS_PROTOCOL, isProtocol);
        return intent;
    }

    public static String PROTOCOL_URL = "https://app-h5.vendor.example/privacy_policy.html";
    public static String PRIVICY_URL = "https://app-h5.vendor.example/privacy_agreement.html?v=2.10.0";

    @Override
    protected int getResId() {
        return R.layout.protocol_activity;
    }

    @Override
    protected void initData() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //适应屏幕,使用 HTML 的 viewport meta 标签
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        // When the extra is missing, the default true loads the user agreement.
        boolean isProtocol=getIntent().getBooleanExtra(IS_PROTOCOL,true);
        if(isProtocol){
            getTitleBar().setCaptionText("轻牛用户协议");
            webView.loadUrl(PROTOCOL_URL);
        }else{
            getTitleBar().setCaptionText("轻牛隐私协议");
            webView.loadUrl(PRIVICY_URL);
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity is still in place.
        webView.destroy();
        super.onDestroy();
    }
}
