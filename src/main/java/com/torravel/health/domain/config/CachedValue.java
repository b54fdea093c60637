/*
 * Wraps one CacheStore key, writing values with a one-day time-to-live, and keeps an on/off flag
 * only in memory, separate from the stored value.
 */
package com.torravel.health.domain.config;

import com.torravel.health.domain.other.cache.CacheStore;

public class CachedValue {

    private CacheStore store;

    //持续时间，当前设定：一天
    private int ttlSeconds;
    private String key;

    private int enabled;

    public CachedValue(CacheStore store, String key) {
        this.key = key;
        this.store = store;
        this.ttlSeconds = 60 * 60 * 24;
    }

    public String getValue() {
        return store.get(key);
    }

    public void setValue(String value) {
        store.put(key, value, ttlSeconds);
    }

    public boolean isEnabled() {
        // Any nonzero value counts as enabled; a new instance starts disabled.
        return enabled != 0;
    }

    public void enable() {
        enabled = 1;
    }

    public void disable() {
        enabled = 0;
    }
}
