/*
 * Wraps BannerApiService for the banner and registration-status calls, unwrapping each result
 * through prepare. fetchHealthBanners and checkStatus subscribe themselves and save the results in
 * SpHelper. Banners go in as Gson JSON under all_banner, followed by an action_fetch_banners local
 * broadcast. The status is stored as an int under register_status. Failures are only logged.
 */
package com.torravel.health.measure.store

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.Gson
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.QNApi
import com.torravel.health.domain.measure.NewBannerBean
import com.torravel.health.domain.measure.RegisterResult
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.measure.service.BannerApiService
import rx.Observable

class BannerApiStore(val context: Context) : QNApi<BannerApiService>() {
    /**
     * Builds the Retrofit implementation of BannerApiService from the inherited retrofit instance.
     */
    override val createService: () -> BannerApiService = { retrofit.create(BannerApiService::class.java) }

    fun fetchBanners(sessionKey: String): Observable<NewBannerBean> {
        return service.fetchBanner(sessionKey).prepare()
    }

    /**
     * 获取是否注册状态
     */
    fun checkRegisterStatus(): Observable<RegisterResult> {
        return service.checkRegisterStatus().prepare()
    }

    /**
     * 接口获取banner
     */
    fun fetchHealthBanners() {
        // Without a stored session key no request is made.
        val sessionKey = SpHelper.getInstance().getString("session_key", null) ?: return
        fetchBanners(sessionKey).subscribe(object : DefaultSubscriber<NewBannerBean>() {
            override fun onNext(t: NewBannerBean?) {
                super.onNext(t)
                // A null result or an empty banner list leaves the stored JSON untouched and sends
                // no broadcast.
                if (t != null && t.getBanners().isNotEmpty()) {
                    LogUtils.log(javaClass.simpleName, "成功访问广告接口:$t")
                    val json = Gson().toJson(t)
                    SpHelper.getInstance().configEditor.putString("all_banner", json).commit()
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("action_fetch_banners"))
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                LogUtils.log(javaClass.simpleName, "获取接口失败:" + e)
            }
        })
    }

    /**
     * 接口获取register_status
     */
    fun checkStatus() {
        checkRegisterStatus().subscribe(object : DefaultSubscriber<RegisterResult>() {
            override fun onNext(t: RegisterResult?) {
                super.onNext(t)
                // Any non-null result overwrites register_status with its isRegisterStatus value.
                if (t != null ) {
                    LogUtils.log(javaClass.simpleName, "成功访问广告接口:$t")
                    SpHelper.getInstance().configEditor.putInt("register_status", t.isRegisterStatus).commit()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                LogUtils.log(javaClass.simpleName, "获取接口失败:" + e)
            }
        })
    }

}
