package com.torravel.health.system

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.torravel.health.base.BaseApplication
import com.torravel.health.domain.other.sp.SpHelper
import com.torravel.health.system.bizcase.SystemCase
import rx.Observable
import rx.Subscriber

/**
 * Links the user's Keep account (OAuth2): the consent page in the browser returns to
 * KeepSetActivity with a code, the code is exchanged for a token, and weights are uploaded with
 * that token while "key_keep_set" is on. The app's Keep client id, secret and redirect URI are
 * read from the application's meta-data (KEEP_CLIENT_ID, KEEP_CLIENT_SECRET, KEEP_REDIRECT_URI).
 */
object KeepSet {

    const val KEY_KEEP_SET = "key_keep_set"
    const val KEY_KEEP_TOKEN = "key_keep_token"
    const val ACTION_TOKEN_SUCCESS = "action_keep_token_success"
    const val ACTION_REVOKE_FAIL = "action_keep_revoke_token_fail"

    private const val AUTHORIZE_URL = "https://open.gotokeep.com/v1/oauth2/authorize"

    // The application: the code may come back to a new process (the app killed while Keep's page showed).
    private val appContext: Context
        get() = BaseApplication.getAppContext()

    val spHelper: SpHelper
        get() = SpHelper.getInstance()

    /** Opens Keep's consent page; it comes back to KeepSetActivity.onNewIntent with "code=…". */
    fun obtainConsent(context: Context) {
        val uri = Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", metaData(context, "KEEP_CLIENT_ID"))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", metaData(context, "KEEP_REDIRECT_URI"))
                .build()
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /** Exchanges the consent code for a token, stores it and turns the upload on. */
    fun getToken(code: String) {
        @Suppress("UNCHECKED_CAST")
        val request = SystemCase().getKeepToken(metaData(appContext, "KEEP_CLIENT_ID"),
                metaData(appContext, "KEEP_CLIENT_SECRET"), code, "authorization_code") as Observable<JsonObject>
        request.subscribe(object : Subscriber<JsonObject>() {
            override fun onNext(result: JsonObject?) {
                val token = result?.get("access_token")
                if (token == null || token.isJsonNull) {
                    saveState(false, "")
                    return
                }
                saveState(true, token.asString)
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent(ACTION_TOKEN_SUCCESS))
            }

            override fun onError(e: Throwable?) {
                saveState(false, "")
            }

            override fun onCompleted() {
            }
        })
    }

    /** Revokes the stored token and turns the upload off; a failed revoke keeps it on. */
    fun revokeToken(context: Context) {
        val token = spHelper.getString(KEY_KEEP_TOKEN, "")
        @Suppress("UNCHECKED_CAST")
        val request = SystemCase().revokeToken(token) as Observable<JsonObject>
        request.subscribe(object : Subscriber<JsonObject>() {
            override fun onNext(result: JsonObject?) {
                saveState(false, "")
            }

            override fun onError(e: Throwable?) {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent(ACTION_REVOKE_FAIL))
            }

            override fun onCompleted() {
            }
        })
    }

    private fun saveState(open: Boolean, token: String) {
        spHelper.configEditor.putBoolean(KEY_KEEP_SET, open).putString(KEY_KEEP_TOKEN, token).apply()
    }

    private fun metaData(context: Context, name: String): String {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return appInfo.metaData?.getString(name) ?: ""
    }
}
