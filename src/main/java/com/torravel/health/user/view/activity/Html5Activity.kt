/*
 * Shows a web page in a WebView, taking its address from the intent extra that getCallIntent
 * stores under H5_URL. initData sets up the WebView and installs a client that catches a fixed set
 * of custom-scheme links to close the screen, change the status bar colour or open an app market.
 * It then loads the address with the status bar height in dp and a seconds timestamp appended as
 * query parameters. The webView field is assigned in initData and destroyed in onDestroy.
 */
package com.torravel.health.user.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.torravel.health.R
import com.torravel.health.base.view.activity.NotNeedLoginActivity
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.main.util.StatusBarUtils
import com.torravel.health.other.ui.UIUtils

import java.util.Date

class Html5Activity : NotNeedLoginActivity() {
    /**
     * Base-class code that reads ctx gets this activity itself.
     */
    override val ctx: Context get() = this
    override fun initData() {
        webView = findViewById<WebView>(R.id.webView)

        val url = intent.getStringExtra(H5_URL)

        /*是否是新功能体验页面
        * */
        val isNewVersionExperience = url == "https://h5-preview.example/new_version_experience.html"
        // Only an exact match with the preview address turns the status bar blue at start.
        if (isNewVersionExperience) {
            StatusBarUtils.setStatusBarColor(this, R.color.color_2dc2f6)
        }

        // JavaScript and DOM storage are enabled so the page's scripts can run and use web
        // storage.
        webView?.getSettings()?.setJavaScriptEnabled(true);
        webView?.getSettings()?.setBlockNetworkImage(false)
        webView?.getSettings()?.setDomStorageEnabled(true);
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView?.getSettings()?.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }
        webView?.setWebViewClient(object : WebViewClient() {
            // The request-based overload forwards the URL string to the older overload, so both
            // paths share one dispatch.
            override fun shouldOverrideUrlLoading(view: WebView?, url: WebResourceRequest): Boolean =
                    shouldOverrideUrlLoading(view, url.url.toString())

            @Suppress("DEPRECATION", "OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtils.log("qzx", "shouldOverrideUrlLoading   url ：$url")
                // The whole URL string must match, so a custom link with an extra path or query
                // falls to the default WebViewClient behaviour.
                when (url) {
                    "dravanex://pushAppStore" -> openApplicationMarket("com.dravanex.plus")
                    "dravanex://popBackHomePage" -> finish()
                    "dravanex://pushMeasureTutorialPage" -> StatusBarUtils.setStatusBarColor(getContext(), R.color.color_gray_666666)
                    "dravanex://popBackFirstBannerPage" -> StatusBarUtils.setStatusBarColor(getContext(), R.color.color_2dc2f6)
                    else -> return super.shouldOverrideUrlLoading(view, url)
                }
                // Returning true tells the WebView the link was handled here and must not be
                // loaded.
                return true
            }
        });

        // The status bar height is looked up by name; an id of 0 means it was not found, and
        // height stays 0.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        var height = 0
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            height = resources.getDimensionPixelSize(resourceId)

        }

        // Milliseconds are divided into whole seconds, e.g. 12345 ms gives 12.
        val timeStamp: Long = Date().time / 1000;
        //获取当前时间戳(秒)
        LogUtils.log("yd", "当前时间戳为：$timeStamp");
        // The parameters join an existing query with '&' or start one with '?', e.g. "a.html?x=1"
        // becomes "a.html?x=1&NavAndStatusBarHeight=…&timeStamp=…".
        if (!TextUtils.isEmpty(url) && url != null && url.contains("?")) {
            webView?.loadUrl("${url}&NavAndStatusBarHeight=${UIUtils.pxToDp(height.toFloat()).toInt()}&timeStamp=$timeStamp")
        } else {
            webView?.loadUrl("${url}?NavAndStatusBarHeight=${UIUtils.pxToDp(height.toFloat()).toInt()}&timeStamp=$timeStamp")
        }

        LogUtils.log("qzx", "当前url为：${webView?.getUrl()}")
    }

    companion object {
        val H5_URL = "h5_url"
        /**
         * The URL goes under H5_URL, the key that initData reads back.
         */
        fun getCallIntent(context: Context, url: String): Intent {
            val intent = Intent(context, Html5Activity::class.java)
            intent.putExtra(H5_URL, url)
            return intent
        }
    }

    /**
     * 跳转应用市场app详情界面
     *
     * @param pkgName 想要跳转的应用包名
     */
    private fun openApplicationMarket(pkgName: String): Unit {
        // Devices of this one brand skip the market intent and open a fixed download page in the
        // browser.
        if (Build.BRAND == "samsung") {
            openLinkBySystem("http://app.vendor.example/mobile/apps/os_down?os=qing_niu")
        } else {
            try {
                // 这里开始执行一个应用市场跳转逻辑
                val str: String = "market://details?id=$pkgName";
                val localIntent: Intent = Intent(Intent.ACTION_VIEW)
                localIntent.setData(Uri.parse(str));
                // If no app handles market links, startActivity throws, and the catch shows a
                // toast and opens the download page instead.
                startActivity(localIntent)
            } catch (e: Exception) {
                // 打开失败时用系统浏览器打开下载页
                e.printStackTrace()
                Toast.makeText(applicationContext, "打开应用商店失败", Toast.LENGTH_SHORT).show()
                openLinkBySystem("http://app.vendor.example/mobile/apps/os_down?os=qing_niu");
            }
        }
    }

    /**
     * 使用系统浏览器打开
     *
     * @param url 跳转连接
     */
    private fun openLinkBySystem(url: String): Unit {
        val uri: Uri = Uri.parse(url);
        // The link opens in whichever app handles ACTION_VIEW for this URI.
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    override fun getResId(): Int = R.layout.activity_h5

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released with the
        // screen.
        webView?.destroy()
        super.onDestroy()
    }

    /**
     * The field is nullable because it is only assigned in initData, so every use goes through ?.
     */
    private var webView: WebView? = null


}
