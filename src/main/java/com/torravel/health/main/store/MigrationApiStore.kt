/*
 * Fetches migration popup data using the session key saved in shared preferences, and keeps the
 * latest result in the preference "migration_data". A non-empty popup list is stored as JSON and
 * also sent as a local broadcast that carries that JSON under KEY_MIGRATION_DATA. A null result, a
 * null list or an empty list clears the stored value to an empty string and sends no broadcast.
 */
package com.torravel.health.main.store

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.Gson
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.QNApi
import com.torravel.health.domain.other.log.LogUtils
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.main.model.MigrationData
import com.torravel.health.main.service.MigrationApiService

/**
 * <p>Description：获取迁移弹窗数据</p>
 *
 */

class MigrationApiStore(val context: Context) : QNApi<MigrationApiService>() {

    companion object {
        var KEY_MIGRATION_DATA : String = "key_migration_data"
            private set
    }

    /**
     * Gives QNApi a factory that creates MigrationApiService from the inherited retrofit instance.
     */
    override val createService: () -> MigrationApiService = { retrofit.create(MigrationApiService::class.java) }

    /**
     * <p>Description: 获取弹窗数据</p>
     */
    fun fetchMigrationData() {
        val key = SpHelper.getInstance().getString("session_key", null)
        val service = this.service
        service.fetchMigrationData(key)
                .prepare()
                .subscribe(object : DefaultSubscriber<MigrationData>() {
                    override fun onNext(t: MigrationData?) {
                        super.onNext(t)
                        LogUtils.log("qzx", "获取迁移弹窗数据接口返回结果： $t")
                        // Example: a result whose migration_popups holds 2 entries is saved and
                        // broadcast. A result with 0 entries is not broadcast and overwrites any
                        // earlier stored JSON with an empty string.
                        if(t != null && t.migration_popups != null && t.migration_popups!!.size > 0) {
                            var json = Gson().toJson(t)
                            // commit writes synchronously, so the stored JSON is in place before
                            // the broadcast below is sent.
                            SpHelper.getInstance().configEditor.putString("migration_data", json).commit()
                            var intent : Intent = Intent("action_migration_data_update")
                            intent.putExtra(KEY_MIGRATION_DATA, json)
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                        } else {
                            SpHelper.getInstance().configEditor.putString("migration_data", "").commit()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)

                    }
                })
    }
}
