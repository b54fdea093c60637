/*
 * Shows a value cached under key first, then the result of a request. The caller hands subscriber
 * to the request and subscribes to observable. The observable reads and parses the cached JSON and
 * emits it when useCache allows, then switches to a replay subject that updateCache feeds.
 * updateCache pushes and stores a new value only when its JSON differs from what was read, and it
 * always completes the subject.
 */
package com.torravel.health.base

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torravel.health.domain.other.cache.ACache
import java.lang.reflect.Type
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject

class ObservableApiCache<T : Any>(
        val key: String
        , val type: Type
        , val useCache: Boolean) {

    constructor(key: String, clazz: Class<T>, useCache: Boolean) : this(
            key, clazz as Type, useCache
    )

    constructor(key: String, typeToken: TypeToken<T>, useCache: Boolean) : this(
            key, typeToken.type, useCache
    )

    /**
     * 缓存
     */
    val cache by lazy {
        ACache.get(BaseApplication.getAppContext())
    }

    val gson = Gson()

    /**
     * Set on each subscription to observable and empty until then, so an update that arrives
     * before any subscription always counts as changed.
     */
    var oldJson: String = ""

    /**
     * A replay subject keeps items pushed before anyone subscribes, so a request result that
     * arrives early is not lost.
     */
    private val mPublishSubject: ReplaySubject<T> = ReplaySubject.create<T>()

    val observable: Observable<T>
        get() {
            /**
             * 发送缓存数据
             */
            return Observable.create<T> {
                oldJson = cache.getAsString(key) ?: ""
                var currentData: T? = null
                if (useCache && !oldJson.isNullOrBlank()) {
                    try {
                        currentData = gson.fromJson<T>(oldJson, type)
                    } catch (e: JsonSyntaxException) {
                        currentData = null
                        /**
                         * 页面更新数据解析错误，返回空数据
                         */
                    }
                }
                if (useCache && currentData != null) {
                    it.onNext(currentData)
                }
                // Completing here lets concatWith switch to the subject, which replays what the
                // request pushed before this point.
                it.onCompleted()
            }.concatWith(mPublishSubject)
                    .subscribeOn(Schedulers.io())
        }

    val subscriber: DefaultSubscriber<T>
        get() = object : DefaultSubscriber<T>() {
            override fun onError(e: Throwable?) {
                mPublishSubject.onError(e)
            }

            override fun onNext(t: T) {
                updateCache(t)
            }
        }

    fun updateCache(data: T) {
        val jsonString = gson.toJson(data)
        // Example: the cache holds {"n":1} and the request returns the same value with useCache
        // on. The JSON matches, so nothing is emitted or written, and the subscriber sees only the
        // cached item before completion.
        if (!useCache || oldJson != jsonString) {
            mPublishSubject.onNext(data)
            cache.put(key, jsonString)
        }
        mPublishSubject.onCompleted()
    }

}
