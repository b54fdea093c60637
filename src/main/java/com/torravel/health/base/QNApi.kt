/*
 * Base class for API wrappers: it builds a Retrofit service over a shared OkHttpClient and turns
 * raw response streams into plain data or status. A subclass supplies createService, and service
 * builds the service from it on first access. The companion okHttpClient must be set before that
 * first access, or retrofit fails. Each prepare extension subscribes on the IO thread and delivers
 * on the main thread. It then checks the response code: 20000 passes, 40302 sends a local logout
 * broadcast and still lets the item through, and any other code throws BizErrorException into
 * onError.
 */
package com.torravel.health.base

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.Gson
import com.torravel.health.domain.base.exception.BizErrorException
import com.torravel.health.domain.base.exception.CodeErrorException
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.domain.other.string.StringUtils
import com.torravel.health.wristband.result.LinkInfoResult
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

abstract class QNApi<S> {

    companion object {

        /**
         * Shared by every subclass; lateinit, so reading retrofit before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var okHttpClient: OkHttpClient
    }

    val service by lazy {
        createService()
    }

    /**
     * Open so a subclass can replace the client or base URL; the RxJava adapter lets service
     * methods return Observable.
     */
    open val retrofit by lazy {
        Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Api.baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
    }

    /**
     * A function property, invoked once by the service delegate; it may read retrofit to build S.
     */
    abstract val createService: () -> S


    /**
     * 检查返回结果并只返回状态信息
     */
    fun Observable<out ApiResult<*>>.prepareForStatus(): Observable<ApiResult.Status> {
        return this.prepareThread()
                .doOnNext {
                    if (it.status.code != 20000) {
                        // Logged in elsewhere: listeners get the server message via the extras
                        // instead of an error.
                        if (it.status.code == 40302) {
                            // 被挤
                            val intent = Intent("action_user_logout")
                            intent.putExtra("key_other_login", true)
                            intent.putExtra("key_other_login_message", it.status.message)
                            LocalBroadcastManager.getInstance(ApiConnection.getInstance().context).sendBroadcast(intent)
                        } else {
                            throw BizErrorException(it.status.code, it.status.message ?: "")
                        }
                    }
                }.map { it.status }

    }

    /**
     * 最后真是获取数据的地方
     */
    fun <T> Observable<ApiResult<T>>.prepare(): Observable<T> {
        return this.prepareThread()
                .doOnNext {
                    if (it.status.code != 20000) {
                        if (it.status.code == 40302) {
                            // 被挤
                            val intent = Intent("action_user_logout")
                            intent.putExtra("key_other_login", true)
                            intent.putExtra("key_other_login_message", it.status.message)
                            LocalBroadcastManager.getInstance(ApiConnection.getInstance().context).sendBroadcast(intent)
                        } else {
                            throw BizErrorException(it.status.code, it.status.message ?: "")
                        }
                    } else if (it.status.message == null && it.data == null) {
                        throw CodeErrorException(it.status.code, "登录信息过期")
                    }
                }.map { it.data }
    }

    /**
     * 微信运动
     */
    fun Observable<LinkInfoResult>.prepareWinXin(): Observable<LinkInfoResult> {
        return this.prepareThread()
                .doOnNext {
                    // An empty deviceid is rejected before baseResp is checked; here success is
                    // code 0, not 20000.
                    if (StringUtils.isEmpty(it.deviceid)) {
                        throw BizErrorException(0, "暂不支持微信运动")
                    }
                    if (it.baseResp.code != 0) {
                        throw BizErrorException(it.baseResp.code, it.baseResp.message ?: "")
                    }
                }.map { it }
    }

}
