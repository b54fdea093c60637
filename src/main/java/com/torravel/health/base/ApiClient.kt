/*
 * Base for Retrofit-backed API clients: a subclass supplies a factory for its service object,
 * which is built once on first access. The Retrofit instance is also built lazily, from the shared
 * OkHttpClient and Api.baseUrl, with Gson and RxJava adapters. The extension functions run
 * response streams through prepareThread and then check them. Code 20000 passes, 40302 broadcasts
 * a local logout intent and still lets the item through, and any other code fails the stream with
 * BusinessException.
 */
package com.torravel.health.base

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.Gson
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.config.HttpClientManager
import com.torravel.health.domain.core.exception.BusinessException
import com.torravel.health.domain.core.exception.ResponseCodeException
import com.torravel.health.domain.format.text.StringUtils
import com.torravel.health.wristband.result.LinkInfoResult
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

abstract class ApiClient<S> {

    companion object{
        /**
         * Shared by every subclass; reading retrofit before this is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var okHttpClient: OkHttpClient

    }

    abstract fun serviceFactory(): () -> S

    val service: S by lazy {
        serviceFactory().invoke()
    }

    open val retrofit: Retrofit by lazy {
        Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Api.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
    }

    /**
     * Keeps only the status code and message. The 40302 branch does not throw, so after the
     * broadcast the item still maps to a Body.
     */
    fun Observable<out ApiResult<*>>.extractStatus(): Observable<ApiResult.Body> {
        return this
                .prepareThread()
                .doOnNext { result ->
                    if (result.status.code == 20000) {
                    } else if (result.status.code == 40302) {
                        // the account was logged in elsewhere
                        val intent = Intent("action_user_logout")
                        // Marks the logout as caused by another login and forwards the server's
                        // message to receivers of action_user_logout.
                        intent.putExtra("key_other_login", true)
                        intent.putExtra("key_other_login_message", result.status.message)
                        LocalBroadcastManager.getInstance(HttpClientManager.getInstance().context).sendBroadcast(intent)
                    } else {
                        // A null message becomes an empty string, so code 50000 with no message
                        // fails as BusinessException(50000, "").
                        throw BusinessException(result.status.code, result.status.message ?: "")
                    }
                }
                .map { ApiResult.Body(it.status.code, it.status.message) }
    }

    /**
     * Emits result.data as is, so after a 40302 broadcast the emitted value may be null.
     */
    fun <T> Observable<ApiResult<T>>.extractData(): Observable<T> {
        return this
                .prepareThread()
                .doOnNext { result ->
                    if (result.status.code == 20000) {
                        // A success code with neither a message nor data is not passed on; it
                        // fails the stream with ResponseCodeException instead.
                        if (result.status.message == null && result.data == null) {
                            throw ResponseCodeException(result.status.code, "登录信息过期");
                        }

                    } else if (result.status.code == 40302) {
                        // the account was logged in elsewhere
                        val intent = Intent("action_user_logout")
                        intent.putExtra("key_other_login", true)
                        intent.putExtra("key_other_login_message", result.status.message)
                        LocalBroadcastManager.getInstance(HttpClientManager.getInstance().context).sendBroadcast(intent)
                    } else {
                        throw BusinessException(result.status.code, result.status.message ?: "")
                    }
                }
                .map { it.data }
    }

    /**
     * Passes the result through unchanged unless deviceid is blank or baseResp.code is nonzero.
     */
    fun Observable<LinkInfoResult>.checkLinkInfo(): Observable<LinkInfoResult> {
        return this
                .prepareThread()
                .doOnNext { result ->
                    if (StringUtils.isBlank(result.deviceid)) {
                        // The blank-deviceid check comes first, so a blank id fails with code 0
                        // even when baseResp.code is also nonzero.
                        throw BusinessException(0, "暂不支持微信运动");
                    } else if (result.baseResp.code != 0) {
                        throw BusinessException(result.baseResp.code, result.baseResp.message ?: "");
                    }
                }
                .map { it }
    }
}
