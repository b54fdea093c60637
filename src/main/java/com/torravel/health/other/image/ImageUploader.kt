/*
 * Uploads a local image file to a storage host and keeps the returned key, obtaining a fresh
 * upload token whenever the current one is missing or rejected. Tokens live in a companion table
 * keyed by namespace, which every instance shares, and each token is also persisted so that a new
 * instance can reuse it. An upload call records the file and progress listener, then subscribes to
 * the observable built by createObservable. That observable posts the file, and on an invalid
 * token it runs tokenRequest and resubscribes. Each emitted key is saved in uploadResult, which
 * getFullUrl joins to the host URL.
 */
package com.torravel.health.other.image

import com.google.gson.JsonParser
import com.torravel.health.base.DefaultSubscriber
import com.torravel.health.base.prepareThread
import com.torravel.health.domain.base.http.AjaxParams
import com.torravel.health.domain.base.http.Api
import com.torravel.health.domain.base.http.ApiConnection
import com.torravel.health.domain.base.http.corepregress.helper.ProgressHelper
import com.torravel.health.domain.base.http.corepregress.listener.impl.UIProgressRequestListener
import com.torravel.health.domain.other.sp.SpHelper
import java.io.File
import java.io.IOException
import java.util.Hashtable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.Subscriber
import rx.Subscription

class ImageUploader(val namespace: String) {

    companion object {
        const val NAME_SPACE_YOLANDA = "yolanda"
        const val NAME_SPACE_USER_AVATAR = "user-avatar"
        const val NAME_SPACE_FOOD_AND_SPORT = "food-sport"
        val URL_GET_TOKEN = Api.baseUrl + "commons/get_upload_token.json"
        /** The upload host; the backend stand-in, as the tests and the start start it, points it at its own upload. */
        @JvmField var QINIU_UPLOAD_URL = "https://upload.qiniu.com/"
        var qiniuBaseImageUrl = "http://image-cdn.example/"
        /** The host that stored file names are relative to. */
        val hostUrl: String
            get() = qiniuBaseImageUrl
        /**
         * Shared by all instances and keyed by namespace. It is filled from persisted storage in
         * init and refreshed by tokenRequest.
         */
        private val qiniuTokens = Hashtable<String, String>()
        const val SP_KEY_UPLOAD_TOKEN_NAMESPACE_PREFIX = "sp_key_upload_token_namespace_prefix_"
    }

    private var subscription: Subscription? = null
    var uploadResult: String = ""
    var remoteFilename: String = ""

    lateinit var lastFile: File
    var lastProgressRequestListener: UIProgressRequestListener? = null
    internal var apiConnection = ApiConnection.getInstance()
    /**
     * Each subscription sends a new PUT request. The response also replaces the shared host URL,
     * so getFullUrl afterwards uses whatever host the last token request returned.
     */
    private val tokenRequest by lazy {
        Observable.create<String> { subscriber ->
            val params = AjaxParams()
            params.put("upload_type", namespace)
            val jsonObject = apiConnection.put(URL_GET_TOKEN, params)
            val uploadToken = jsonObject.get("upload_token").asString
            qiniuBaseImageUrl = jsonObject.get("host_url").asString
            qiniuTokens.put(namespace, uploadToken)
            SpHelper.getInstance().persistentEditor.apply {
                putString(SP_KEY_UPLOAD_TOKEN_NAMESPACE_PREFIX + namespace,uploadToken)
                apply()
            }
            // This emission is the signal that makes retryWhen resubscribe the upload, which then
            // reads the new token from qiniuTokens.
            subscriber.onNext(uploadToken)
        }
    }

    constructor() : this(NAME_SPACE_YOLANDA)

    init {
        // A cached token lets the first upload skip the token request; an empty stored value
        // leaves the table untouched.
        val uploadToken = SpHelper.getInstance().getString(SP_KEY_UPLOAD_TOKEN_NAMESPACE_PREFIX + namespace,"",true)
        if(uploadToken.isNotEmpty()){
            qiniuTokens.put(namespace,uploadToken)
        }
    }

    fun getFullUrl(): String {
        if (uploadResult.isEmpty()) return ""
        return qiniuBaseImageUrl + uploadResult
    }

    fun isUploading(): Boolean {
        val subscription = this.subscription
        return subscription != null && !subscription.isUnsubscribed
    }

    fun reset() {
        uploadResult = ""
        lastProgressRequestListener = null
        subscription?.let {
            subscription = null
            if (!it.isUnsubscribed)
                it.unsubscribe();
        }
    }

    fun reTry() {
        // This relies on lastFile being set by an earlier uploadImage call. The subscription made
        // here is not stored, so isUploading and reset do not see it.
        createObservable().subscribe(DefaultSubscriber())
    }

    fun createObservable(): Observable<String> {
        // Ending any running upload first keeps its late result from overwriting uploadResult.
        subscription?.let {
            subscription = null
            if (!it.isUnsubscribed)
                it.unsubscribe();
        }
        uploadResult = ""
        return Observable.create<String> {
            subscriber ->
            val uploadToken = qiniuTokens.get(namespace)
            // A missing or empty token is treated like a rejected one, so the first upload in a
            // namespace starts with a token request.
            if (uploadToken == null || uploadToken.isEmpty()) throw TokenInvalidateException()
            val params = AjaxParams()
            params.put("token", uploadToken)
            params.put("file", lastFile)
            // When remoteFilename is empty, no key is sent and the stored file name is taken from
            // the response.
            if(remoteFilename.isNotEmpty()){
                params.put("key", remoteFilename)
            }
            val requestBuilder = Request.Builder().apply {
                url(QINIU_UPLOAD_URL)
                if (lastProgressRequestListener != null) {
                    post(ProgressHelper.addProgressRequestListener(params.buildRequestBody(), lastProgressRequestListener))
                } else {
                    post(params.buildRequestBody())
                }
            }
            val request = requestBuilder.build()
            try {
                val response = OkHttpClient.Builder().apply {
                    // The five-minute write timeout allows large files on slow links.
                    writeTimeout(5 * 60L, TimeUnit.SECONDS)
                }.build().newCall(request).execute()
                // A 401 is turned into a token error so that retryWhen fetches a new token rather
                // than failing.
                if (response.code() == 401) {
                    response.close()
                    throw TokenInvalidateException()
                }
                val content = response.body()?.string()
                val json = JsonParser().parse(content)
                val remoteImageKey = json.asJsonObject.get("key").asString
                subscriber.onNext(remoteImageKey)
                subscriber.onCompleted()
            } catch (e: IOException) {
                subscriber.onError(e)
            }
            // Clearing the field marks the upload as finished for isUploading, whether it
            // succeeded or failed.
            subscription = null
        }.retryWhen { error ->
            // an invalid token triggers a token refresh before resubscribing
            error.flatMap { throwable ->
                if (throwable is TokenInvalidateException) {
                    tokenRequest
                } else {
                    // Other errors end the retries and reach the subscriber.
                    Observable.error<String>(throwable)
                }
            }
        }.prepareThread().doOnNext {
            // The stored key is what getFullUrl later turns into a full address.
            uploadResult = it
        }
    }

    fun createSubscription(file: File): Subscription {
        return uploadImage(file, null, null)
    }

    /**
     * Storing the subscription lets isUploading, reset and the next createObservable call track or
     * cancel this upload.
     */
    @JvmOverloads fun uploadImage(file: File, progressRequestListener: UIProgressRequestListener?, subscriber: Subscriber<String>? = null): Subscription {
        lastFile = file
        lastProgressRequestListener = progressRequestListener
        val subscriber = subscriber ?: (DefaultSubscriber())
        val subscription = createObservable().subscribe(subscriber)
        this.subscription = subscription
        return subscription
    }

    fun uploadImage(file: File) {
        uploadImage(file,null)
    }

    /**
     * Used only as a signal to refresh the token inside retryWhen.
     */
    class TokenInvalidateException : RuntimeException()
}
