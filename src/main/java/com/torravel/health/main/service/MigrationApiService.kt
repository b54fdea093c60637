/*
 * Retrofit interface declaring one GET endpoint that takes the session key as a query parameter
 * and returns an Rx Observable of wrapped MigrationData.
 */
package com.torravel.health.main.service

import com.torravel.health.base.ApiResult
import com.torravel.health.main.model.MigrationData
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface MigrationApiService {

    /**
     * <p>Description: 获取迁移弹窗数据</p>
     * @param sessionKey
     * @return
     */
    @GET("migration_popups/list_migration_popup")
    fun fetchMigrationData(@Query("terminal_user_session_key") sessionKey: String): Observable<ApiResult<MigrationData>>
}
