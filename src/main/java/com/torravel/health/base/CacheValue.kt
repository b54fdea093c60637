/*
 * Caches a value in CacheStore as JSON under a key and exposes it as an Observable. When useCache
 * is set, fetch emits the cached copy first and then replays whatever save pushes into a shared
 * ReplaySubject. createObserver returns a subscriber that feeds a fresh result into save, or its
 * error into the subject. The subject completes after the first save, so only that first fresh
 * value reaches subscribers.
 */
package com.torravel.health.base

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torravel.health.domain.other.cache.CacheStore
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.subjects.ReplaySubject
import java.lang.reflect.Type

class CacheValue<T : Any> {
    val key: String
    val type: Type
    val useCache: Boolean

    private val subject = ReplaySubject.create<T>();
    val cache: CacheStore by lazy {
        CacheStore.getInstance(BaseApplication.getInstance())
    }
    val gson = Gson()
    /**
     * Filled when fetch is subscribed; save skips re-emitting a value whose JSON matches it.
     */
    var lastJson = ""

    constructor(key: String, type: Type, useCache: Boolean) {
        this.key = key
        this.type = type
        this.useCache = useCache
    }

    constructor(key: String, typeToken: TypeToken<T>, useCache: Boolean) {
        this.key = key
        this.type = typeToken.type
        this.useCache = useCache
    }

    constructor(key: String, clazz: Class<T>, useCache: Boolean) {
        this.key = key
        this.type = clazz
        this.useCache = useCache
    }

    fun fetch(): Observable<T> {
        return Observable.create<T>(object : Observable.OnSubscribe<T> {
            override fun call(subscriber: Subscriber<in T>) {
                lastJson = cache.get(key) ?: ""
                var d: T? = null
                if (useCache && !lastJson.isNullOrBlank()) {
                    try {
                        d = gson.fromJson<T>(lastJson, type)
                    } catch(e: JsonSyntaxException) {
                        // a malformed cached entry is treated as no cache
                    }
                }
                if (useCache && d != null) {
                    subscriber.onNext(d!!)
                }
                // Completing here lets concatWith switch over to the subject, so live values
                // follow the cached one.
                subscriber.onCompleted()
            }
        }).concatWith(subject).subscribeOn(Schedulers.io())
    }


    fun save(data: T) {
        val json = gson.toJson(data)
        // With useCache on, an unchanged value is neither re-emitted nor rewritten; a cached
        // {"a":1} followed by a fresh {"a":1} emits nothing new.
        if (!useCache || lastJson != json) {
            subject.onNext(data)
            cache.put(key, json)
        }
        // Always completes the subject, which ends every fetch stream after at most one fresh
        // value.
        subject.onCompleted()
    }

    fun createObserver(): SimpleSubscriber<T> {
        return object : SimpleSubscriber<T>() {
            override fun onNext(t: T) {
                save(t)
            }

            override fun onError(e: Throwable) {
                subject.onError(e)
            }
        }
    }
}
