/*
 * Shows one web page in a WebView inside a BaseActivity. The static getCallIntent builders pack a
 * title, a URL and optional share strings into extras, and initData reads them back, sets up the
 * title bar, WebView settings and clients, then loads the URL. An ACTION_VIEW launch takes its URL
 * from the intent data instead of the extra. Link clicks are routed by scheme in
 * shouldOverrideUrlLoading, and long-pressed images open a bottom dialog leading to
 * PhotoViewActivity. Both the back key and finish() step back through WebView history before
 * closing, and webView is only assigned in initData, so those methods rely on initData having run.
 */
package com.torravel.health.airhealth.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torravel.health.R;
import com.torravel.health.airhealth.view.behavior.WebActivityView;
import com.torravel.health.base.BaseApplication;
import com.torravel.health.base.view.activity.BaseActivity;
import com.torravel.health.base.view.behavior.OnItemClickListener;
import com.torravel.health.domain.other.log.LogUtils;
import com.torravel.health.domain.other.string.StringUtils;
import com.torravel.health.main.view.activity.PhotoViewActivity;
import com.torravel.health.measure.nativeview.widget.CustomTextDialog;
import com.torravel.health.other.share.ShareDialog;
import com.torravel.health.other.share.ShareHelper;
import com.torravel.health.other.widget.dialog.ListBottomDialog;

import java.util.List;

/**
 * 显示Web页面的Activity
 */
public class WebActivity extends BaseActivity implements WebActivityView {
    /**
     * Assigned from the layout in initData; the key, finish and destroy handlers dereference it
     * directly, and only shouldOverrideUrlLoading checks it for null.
     */
    WebView webView;

    /**
     * A call with only title and URL resolves to the three-argument overload below, which stores
     * no share extra; an explicitly empty array here is still non-null, so initData would show the
     * share icon for it.
     */
    public static Intent getCallIntent(Context context, String title, String url, String... shareStrings) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_title_text", title);
        intent.putExtra("key_web_url", url);
        intent.putExtra("key_share_strings", shareStrings);
        return intent;
    }

    /**
     * Leaves key_share_strings unset, so getStringArrayExtra returns null in initData and no share
     * icon is added.
     */
    public static Intent getCallIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_title_text", title);
        intent.putExtra("key_web_url", url);
        return intent;
    }

    /**
     * No title extra is stored, so initData turns the title into "" and hides the title bar.
     */
    public static Intent getCallIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_web_url", url);
        return intent;
    }

    @Override
    protected int getResId() {
        return R.layout.web_view_activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The hit test reports what lies under the long press; anything but an image or an image
        // inside a link gets no menu.
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 只处理图片类型
                final String extUrl = result.getExtra();

                // One-entry dialog: any item click opens the captured image URL in
                // PhotoViewActivity, and the click position is ignored.
                ListBottomDialog dialog = new ListBottomDialog.Builder()
                        .texts("查看")
                        .onItemClickListener(new OnItemClickListener<String>() {
                            @Override
                            public void onItemClick(int position, String key) {
                                startActivity(PhotoViewActivity.getCallIntent(getContext(), extUrl));
                            }
                        })
                        .setContext(this)
                        .build();
                dialog.show();
            }
        }
    }

    @Override
    protected void initData() {
        // Must come first, since the settings, clients, loadUrl and context-menu registration
        // below all go through this field.
        webView = (WebView) findViewById(R.id.webView);

        final String[] shareStrings = getIntent().getStringArrayExtra("key_share_strings");
        String title;
        // A missing title becomes "" so setCaptionText never gets null, and the emptiness check
        // below then hides the bar.
        if (null == getIntent().getStringExtra("key_title_text")) {
            title = "";
        } else {
            title = getIntent().getStringExtra("key_title_text");
        }

        if (TextUtils.isEmpty(title)) {
            getTitleBar().setVisibility(View.GONE);
        }
        String url = "";
        // For ACTION_VIEW the address is the intent's data URI, e.g. a link opened from another
        // app; otherwise it is the key_web_url extra.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            url = getIntent().getData().toString();
        } else {
            url = getIntent().getStringExtra("key_web_url");
        }
        //判断是否有分享文字
        if (shareStrings != null) {
            getTitleBar().setRightIvResId(R.drawable.common_share);
        }
        // The right-click action is registered even without share strings; only the icon depends
        // on them. Tapping opens a share dialog with content type 2 whose only acting callback,
        // shareWebUrl, passes the captured shareStrings to ShareHelper. The progress shown here is
        // hidden in onPageFinished.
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
                                        new ShareHelper(WebActivity.this).webViewShareToAll(type, shareStrings);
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
                .showProgress()
                .initThemeColor(this.getThemeColor());

        //web调试
        if (LogUtils.DEBUG && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) WebView.setWebContentsDebuggingEnabled(true);

        WebSettings webSettings = webView.getSettings();
        // Form input is not remembered; JavaScript and DOM storage are on so page scripts and
        // their local storage work.
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        //设置webView支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode loads pages zoomed out to the screen width;
        // SINGLE_COLUMN layout is applied only above API 18.
        webSettings.setUseWideViewPort(true);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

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
                                WebActivity.this.finish();
                            }
                        });
                builder.setButtonTexts(new String[]{getString(R.string.cancel), getString(R.string.android_continue)})
                        .setContext(WebActivity.this)
                        .build()
                        .show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.log("he", "链接：", url);
                if (webView == null || StringUtils.isEmpty(url)) return true;
                // Custom-scheme links go to openTmallClient; when it reports the package absent,
                // false lets the WebView try the URL itself.
                if (url.startsWith("tmall://")) {
                    if (openTmallClient(url)) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else if (url.startsWith("tbopen")) {
                    return false;
                } else {
                    // Every other scheme, e.g. mailto: or tel:, is offered to other apps as
                    // ACTION_VIEW, and true keeps the WebView from trying to load it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.log("he", "链接：", url);
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                getTitleBar().hideProgress();
            }
        });

        // Page titles are ignored, so the caption keeps the title from the intent.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView view, final String title) {
            }
        });

        webView.loadUrl(url);
        // Registering is what routes long presses on the WebView to onCreateContextMenu above.
        WebActivity.this.registerForContextMenu(webView);
    }

    /**
     * Tri-state cache shared by all instances: null until first checked, then whether the package
     * is installed; volatile so a write on one thread is seen by others. It is never reset, so
     * installing or removing the app later goes unnoticed while the process lives.
     */
    public static volatile Boolean HAS_TMAIL;

    /**
     * Fills the cache on first use via isAvailable, then launches the URL as ACTION_VIEW only if
     * the package is present; the result tells shouldOverrideUrlLoading whether the link was
     * handled.
     */
    private boolean openTmallClient(String url) {
        if (null == HAS_TMAIL) {
            HAS_TMAIL = isAvailable(this, "com.tmall.wireless");
        }

        if (!HAS_TMAIL) return false;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
        return true;
    }

    /**
     * Linear scan over every installed package, comparing names case-insensitively; flags 0 asks
     * for no extra package details.
     */
    private boolean isAvailable(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it walks WebView history first, and only with none left
        // does it clear the decor view and call super.finish, bypassing the overridden finish
        // below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ((ViewGroup) getWindow().getDecorView()).removeAllViews();
                super.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Any finish() call, including the certificate-cancel path, first goes back one page while
        // history exists, so closing from a deep page can take several calls.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the superclass teardown and must not be touched
        // afterwards.
        super.onDestroy();
        webView.destroy();
    }
}
