/*
 * Retrofit definitions for two GET calls, each returning an RxJava Observable of ApiResult: the
 * banner list, keyed by a session-key query parameter, and the registration-status check.
 */
package com.torravel.health.measure.service

import com.torravel.health.base.ApiResult
import com.torravel.health.domain.measure.NewBannerBean
import com.torravel.health.domain.measure.RegisterResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface BannerApiService {

    @GET("ad_healths/list")
    fun fetchBanner(@Query("terminal_user_session_key") sessionKey: String): Observable<ApiResult<NewBannerBean>>
    @GET("apps/check_registered_status")
    fun checkRegisterStatus(): Observable<ApiResult<RegisterResult>>
}
